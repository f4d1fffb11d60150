/*
 * Shows one banner image and opens the video player for it on tap. newInstance puts the file path
 * in the fragment's arguments, onCreate reads it back, onResume loads it into the image with Glide
 * or hides the image when the path is null, and a click starts VideoPlayerActivity with the same
 * path. The static position field is shared by every instance.
 */
package lorlatra.xxvideoplayer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import lorlatra.xxvideoplayer.videoplayer.VideoPlayerActivity;
import videotoolsinc.xxvideoplayer.hdvideoplayer.mxplayer.R;

public final class BannerFragment extends Fragment {

    ImageView bannerView;
    private String filePath;

    public static int sequence = 0;
    private RelativeLayout cardView;

    public static BannerFragment newInstance(String url, Context context, int currentPos) {
        BannerFragment bannerFragment = new BannerFragment();

        Log.e("content", "" + url);
        // The path also rides in the arguments, so a fragment that the system rebuilds by the
        // default constructor gets it back in onCreate.
        bannerFragment.filePath = url;
        Bundle arguments = new Bundle();
        arguments.putString("filepath", url);
        bannerFragment.setArguments(arguments);
        // position is static, so it holds the index of the most recently created fragment, not of
        // this one; for example after pages 0, 1 and 2 are built it is 2 for all three.
        position = currentPos;
        return bannerFragment;
    }

    static int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.item, container, false);
        bannerView = rootView.findViewById(R.id.rv_banner);
        cardView = rootView.findViewById(R.id.card);


        // The path is read when the click happens, so it is the value set in onCreate from the
        // arguments.
        bannerView.setOnClickListener(view -> {
            Log.e("filepath", filePath);
            Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
            i.putExtra("page", "slidItem");
            i.putExtra("filepath", filePath);
            getActivity().startActivity(i);


        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are always set by newInstance, so a fragment built any other way would have no
        // bundle here.
        filePath = getArguments().getString("filepath");
        // The fragment instance survives configuration changes such as rotation, so filePath is
        // kept without rebuilding.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        // Loading in onResume means the image is requested again each time the fragment comes back
        // to the foreground, with a cross-fade each time.
        if (filePath != null) {
            Glide.with(getActivity()).load(filePath).transition(DrawableTransitionOptions.withCrossFade()).into(bannerView);
        } else
            bannerView.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
