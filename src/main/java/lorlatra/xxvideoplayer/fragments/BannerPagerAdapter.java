package lorlatra.xxvideoplayer.fragments;

import android.content.Context;
import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.s;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BannerPagerAdapter extends s {

    private Context context;
    ArrayList<String> filePaths;


    /**
     * filePaths stays null here. The count and item methods need the constructor that takes a
     * list.
     */
    public BannerPagerAdapter() {
        super(null);
    }

    public BannerPagerAdapter(n fm, Context context, ArrayList<String> filepaths) {
        super(fm);
        this.context = context;
        // The caller's list is kept by reference, so later changes to it change the page count.
        this.filePaths = filepaths;

    }



    @Override
    public int a(Object object) {
        if (object instanceof BannerFragment) {
            return -1; // position unchanged
        }
        return -2; // position none
    }



    @Override
    public CharSequence b(int position) {

        return null;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }


    @Override
    public void a(ViewGroup container, int position, Object object) {

        super.a(container, position, object);
    }


    @Override
    public i a(int position) {
        // position must be below filePaths.size().
        Log.e("fragpos", "" + filePaths.get(position));
        return BannerFragment.newInstance(filePaths.get(position), this.context, position);
    }

    @Override
    public int b() {
        return filePaths.size();
    }

    @Override
    public boolean a(View view, Object o) {

        // An object matches a view only when its t() result is that same view; null never matches.
        return o != null && ((i) o).t() == view;
    }


}
