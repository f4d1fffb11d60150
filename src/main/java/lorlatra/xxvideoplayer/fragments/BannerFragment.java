package lorlatra.xxvideoplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.i;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.a.c_2;

import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;
import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public final class BannerFragment extends i {

    ImageView bannerView;
    private String filePath;

    /**
     * Static, so the value is shared by every BannerFragment.
     */
    public static int sequence = 0;
    private RelativeLayout cardView;

    public static BannerFragment newInstance(String url, Context context, int currentPos) {
        BannerFragment bannerFragment = new BannerFragment();

        Log.e("content", "" + url);
        // The path lives only in this field. A fragment rebuilt by the default constructor has a
        // null path and hides its banner.
        bannerFragment.filePath = url;
        // The position is static, so each newInstance overwrites it for all instances with the
        // last page created.
        position = currentPos;
        return bannerFragment;
    }

    static int position;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item, container, false);
        bannerView = (ImageView) rootView.findViewById(R.id.rv_banner);
        cardView = (RelativeLayout) rootView.findViewById(R.id.card);


        // The player receives "page"="slidItem" and the file path as extras.
        bannerView.setOnClickListener(view -> {
            Log.e("filepath", filePath);
            Intent i = new Intent(i(), VideoPlayerActivity.class);
            i.putExtra("page", "slidItem");
            i.putExtra("filepath", filePath);
            i().startActivity(i);


        });

        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
    }

    @Override
    public void u() {
        // A null path hides the image instead of loading it.
        if (filePath != null) {
            c_2.b(i()).a(filePath).a(com.a.a.c.d.c.c.c()).a(bannerView);
        } else
            bannerView.setVisibility(View.GONE);
        super.u();
    }

    @Override
    public void w() {
        super.w();
    }


}
