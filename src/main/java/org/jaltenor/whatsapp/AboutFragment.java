/*
 * Builds the about screen: it shows the app's version and three tappable rows, and each row hands
 * off to another app through an intent. onCreateView does everything in one pass: it inflates the
 * layout, applies the custom font, reads the version and wires the click handlers. The rate and
 * more rows open store pages. The share row first writes the app logo to a JPEG in the public
 * Pictures folder, then sends that image along with a download link.
 */
package org.jaltenor.whatsapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class AboutFragment extends Fragment {

    TextView versionText,shareText,moreText,rateText;
    RelativeLayout shareClick,moreClick,rateClick;
    String versionName;
    public AboutFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_about, container, false);

        versionText = itemView.findViewById(R.id.versionCode);
        shareText = itemView.findViewById(R.id.share);
        moreText = itemView.findViewById(R.id.more);
        rateText = itemView.findViewById(R.id.rate);

        rateClick = itemView.findViewById(R.id.rateClick);
        shareClick = itemView.findViewById(R.id.shareClick);
        moreClick = itemView.findViewById(R.id.moreClick);


        // The custom_font string is read as a path inside the app's assets folder, and the same
        // font is loaded once for each of the four texts.
        versionText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),getResources().getString(R.string.custom_font)));
        shareText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),getResources().getString(R.string.custom_font)));
        moreText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),getResources().getString(R.string.custom_font)));
        rateText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),getResources().getString(R.string.custom_font)));

        PackageManager manager = getActivity().getPackageManager();

        PackageInfo info = null;
        try {
            // Flag 0 asks only for the basic package info, which already holds versionName; with
            // versionName "1.2" the text reads "Version 1.2".
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName =info.versionName;
        versionText.setText("Version "+versionName);

        rateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store page is built from this app's own package name, so it follows whatever
                // application id the build uses.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(intent);
            }
        });

        shareClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.applogo);
                // The file name is fixed, so each share overwrites the image left by the one
                // before it.
                String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/LatestShare.jpg";
                File imageFile = new File(str);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG setting. A failed write is only printed, and
                    // the share still goes ahead with the same path.
                    bm.compress(Bitmap.CompressFormat.JPEG,100,fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String imagePath = imageFile.getPath();
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(imagePath));
                } else {
                    imageUri = Uri.fromFile(new File(imagePath));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The link travels in EXTRA_TEXT beside the image stream, so a receiving app may
                // show the text, the image or both.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\nDownload App :\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });

        moreClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed developer listing, which does not depend on this app's package
                // name.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
            }
        });



        return itemView;
    }
}
