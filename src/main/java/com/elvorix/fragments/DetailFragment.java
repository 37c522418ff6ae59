/*
 * Renders one day of NirnayList data: sunrise and sunset, the Gujarati date with its paksh, the
 * weekday, choghadiya and hora names, a tithi image, nakshatra, moon and free-text details. It
 * also lets the user share a screenshot of the page. The day must be handed in through setDetails
 * before the view is created, or restored from saved state in onCreate, because populateViews
 * reads it without checks. Sharing captures mainLayout into a bitmap, saves it through ImageSaver,
 * and passes the resulting Uri to ShareHelper.
 */
package com.elvorix.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.lanlador.calenderview.NirnayList;
import com.elvorix.R;
import com.elvorix.extras.ChoghadiyaTable;
import com.elvorix.extras.GujaratiText;
import com.elvorix.extras.TithiImageHelper;
import com.elvorix.utils.ImageSaver;
import com.elvorix.utils.ShareHelper;
import com.elvorix.utils.StoragePermission;

public class DetailFragment extends Fragment {
    private ImageView tithiImage;
    private NirnayList details;
    protected TextView chandraText;
    private TextView choghadiyaText;
    protected TextView detailsText;
    protected TextView engDateText;
    private TextView gujDateText;
    private TextView horaText;
    protected LinearLayout mainLayout;
    protected TextView nakshatraText;
    /**
     * Filled from resources in populateViews before any lookup.
     */
    private String[] pakshNames = new String[2];
    private TextView sunRiseText;
    private TextView sunSetText;
    private String[] weekdayNames = new String[0];
    private TextView weekdayText;
    private String[] monthNames = new String[0];

    public static DetailFragment newInstance(String param1) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
        if (savedInstanceState != null) {
            // setDetails is not called again when the system recreates the fragment, so the day
            // comes back from the saved state.
            this.details = (NirnayList) savedInstanceState.getSerializable("details");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("details", this.details);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        super.onViewCreated(itemView, savedInstanceState);
        this.sunRiseText = itemView.findViewById(R.id.txt_sun_rise_time);
        this.sunSetText = itemView.findViewById(R.id.txt_sun_set_time);
        this.engDateText = itemView.findViewById(R.id.eng_date);
        this.tithiImage = itemView.findViewById(R.id.img_tithi);
        this.gujDateText = itemView.findViewById(R.id.txt_guj_date);
        this.weekdayText = itemView.findViewById(R.id.txt_guj_day_week);
        this.choghadiyaText = itemView.findViewById(R.id.txt_choghadiya);
        this.horaText = itemView.findViewById(R.id.txt_hora);
        this.nakshatraText = itemView.findViewById(R.id.guj_nakshatra);
        this.chandraText = itemView.findViewById(R.id.guj_chandra);
        this.detailsText = itemView.findViewById(R.id.txt_details);
        this.mainLayout = itemView.findViewById(R.id.detail_main);
        itemView.findViewById(R.id.img_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareScreenshot();
            }
        });
        // Runs after every view is bound, since populateViews writes to these views and reads
        // details without a null check.
        populateViews();
    }

    private void populateViews() {
        this.pakshNames = getResources().getStringArray(R.array.guj_paksh);
        this.weekdayNames = getResources().getStringArray(R.array.guj_weekday);
        monthNames = getResources().getStringArray(R.array.eng_month_name);
        this.sunRiseText.setText(this.details.Sunrise);
        this.sunSetText.setText(this.details.Sunset);
        // PakshId and Weekday index the guj_paksh and guj_weekday arrays directly, so a value
        // outside them throws here, unlike the date line below.
        this.gujDateText.setText(details.GujMonth + " " + this.pakshNames[details.PakshId] + " - " + details.Tithi);
        this.weekdayText.setText(this.weekdayNames[details.Weekday]);
        this.choghadiyaText.setText(getString(R.string.choghadiyu) + " : " + ChoghadiyaTable.getCurrentSlotName(details.Weekday));
        this.horaText.setText(getString(R.string.hora) + " : " + ChoghadiyaTable.getCurrentHourName(details.Weekday));

        // The tithi becomes a numeral index through indexOfGujarati, using the part after a slash
        // when there is one, and together with PakshId it picks the image. fit waits for the
        // view's size, and centerCrop fills the view, cropping the overflow.
        RequestCreator creator = Picasso.with(tithiImage.getContext())
                .load(
                        TithiImageHelper.getTithiImage(
                                GujaratiText.indexOfGujarati(tithiImage.getContext(),details.Tithi),
                                details.PakshId)
                );
        creator.fit();
        creator.centerCrop();
        creator.into(this.tithiImage);


        this.nakshatraText.setText(getString(R.string.nakshatra) + " : " + details.NakshatraId);
        this.chandraText.setText(getString(R.string.moon) + " : " + details.ChandraId);
        this.detailsText.setText(details.Details);

        try {
            // Month is 1-based, so month 1 reads monthNames[0]; a bad month or weekday is logged
            // rather than crashing.
            engDateText.setText(monthNames[(details.Month - 1)] + " " + details.Date + "\n" + weekdayNames[details.Weekday]);
        } catch (Exception e) {
            Log.println(Log.ASSERT, "Error due to date", "" + e);
        }
    }

    private void shareScreenshot() {
        // The bitmap is captured on the calling thread before execute hands it to ImageSaver, and
        // the saved file's Uri is then shared as an image.
        if (StoragePermission.checkStoragePermission(getActivity())) {
            ImageSaver.create(
                    getActivity(),
                    new ImageSaver.OnSavedListener() {
                        @Override
                        public void onSaved(ImageSaver.SaveResult saveResult) {
                            shareUri(saveResult.uri);
                        }
                    },
                    null).execute(captureView(this.mainLayout));
            return;
        }
        Toast.makeText(getActivity(), "There is No permission for write storage", Toast.LENGTH_LONG).show();
    }

    private void shareUri(Uri uri) {
        ShareHelper.getInstance(getActivity()).startImageIntent(Intent.ACTION_SEND, uri);
    }

    // Draws the view onto a bitmap over the page background colour.
    private static Bitmap captureView(View v) {
        // Needs a laid-out view, since createBitmap rejects a zero width or height. RGB_565 has no
        // alpha channel, so the background is painted first to keep unpainted areas from showing
        // as black.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        c.drawColor(Color.parseColor("#FFEFCF"));
        v.draw(c);
        return bitmap;
    }

    /**
     * Must be called before the view is created, as DetailDialogFragment does when it builds its
     * pages.
     */
    public void setDetails(NirnayList nirnayList) {
        this.details = nirnayList;
    }
}
