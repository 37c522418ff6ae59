/*
 * Shows one static info page chosen by the kind argument: sutak, labhshubh, hora, or the grah
 * layout by default. For labhshubh and hora it also loads a bundled drawable with Picasso, scaled
 * to the image view's width. kind is read from the arguments in onCreate and must be non-null by
 * onCreateView, where it is compared without a check.
 */
package com.elvorix.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import com.elvorix.R;

public class InfoFragment extends Fragment {
	private String kind;

	public static InfoFragment newInstance(String kind) {
		InfoFragment fragment = new InfoFragment();
		Bundle args = new Bundle();
		args.putString("param1", kind);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			kind = getArguments().getString("param1");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any kind other than the three named ones, in any letter case, gets the grah layout.
		return inflater.inflate(kind.equalsIgnoreCase("sutak") ? R.layout.fragment_sutak : kind.equalsIgnoreCase("labhshubh") ? R.layout.fragment_chogh : kind.equalsIgnoreCase("hora") ? R.layout.fragment_hora : R.layout.fragment_grah, container, false);
	}

	// Scales the bitmap to the image view's width, keeping its aspect ratio. A view not laid out
	// yet has no width, and the bitmap keeps its own size.
	public Transformation createScaleTransform(final ImageView imageView) {
		return new Transformation() {
			@Override
			public String key() {
				// The key is fixed, so Picasso's cache does not tell apart results scaled to
				// different widths.
				return "transformation" + " desiredWidth";
			}

			public Bitmap transform(Bitmap source) {
				int targetWidth = imageView.getWidth();
				if (targetWidth == 0) {
					return source;
				}

				// A 1000×1500 source on a view 600 pixels wide gives a ratio of 1.5 and a 600×900
				// result.
				double aspectRatio = (double) source.getHeight() / source.getWidth();
				int targetHeight = (int) (targetWidth * aspectRatio);
				Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
				// Picasso expects the source to be recycled when a new bitmap is returned, but not
				// when the same bitmap is returned.
				if (result != source) {
					source.recycle();
				}
				return result;
			}
		};
	}

	@Override
	public void onViewCreated(View itemView, Bundle savedInstanceState) {
		super.onViewCreated(itemView, savedInstanceState);
		RequestCreator creator;
		if (kind.equalsIgnoreCase("labhshubh")) {
			ImageView imageView = itemView.findViewById(R.id.imageview);
			creator = Picasso.with(imageView.getContext()).load(R.drawable.img_chogh);
			creator.transform(createScaleTransform(imageView));
			creator.into(imageView);
		} else if (kind.equalsIgnoreCase("hora")) {
			ImageView imageView = itemView.findViewById(R.id.imageview);
			creator = Picasso.with(imageView.getContext()).load(R.drawable.img_hora);
			creator.transform(createScaleTransform(imageView));
			creator.into(imageView);
		}
	}
}
