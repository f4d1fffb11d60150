/*
 * Feeds a pager one BannerFragment per file path, with the page count taken from the list size.
 * FragmentStatePagerAdapter calls getItem when a page is needed and has no saved state, and
 * getItemPosition tells the pager whether existing pages stay put after a data change.
 */
package lorlatra.xxvideoplayer.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up after the pager is told
     * the data changed.
     */
    ArrayList<String> filePaths;


    public BannerPagerAdapter() {
        super(null);
    }

    public BannerPagerAdapter(FragmentManager fm, Context context, ArrayList<String> filepaths) {
        super(fm);
        this.context = context;
        this.filePaths = filepaths;

    }



    @Override
    public int getItemPosition(Object object) {
        if (object instanceof BannerFragment) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }



    @Override
    public CharSequence getPageTitle(int position) {

        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }


    /**
     * Each call builds a fresh fragment for the path at that index; an index outside the list size
     * throws from get.
     */
    @Override
    public Fragment getItem(int position) {
        Log.e("fragpos", "" + filePaths.get(position));
        return BannerFragment.newInstance(filePaths.get(position), this.context, position);
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return filePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        // An object matches a view only when its getView() result is that same view; null never matches.
        return o != null && ((Fragment) o).getView() == view;
    }


}
