/*
 * Usage guide screen: a ViewPager showing one UsagePageItemFragment per guide page. The activity
 * acts as the OnItemClickListener host only so that the page arrows can move the pager; image
 * selection has no meaning here and is ignored.
 */
package info.pso.magicaleye;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class UsageActivity extends AppCompatActivity implements OnItemClickListener {
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        UsagePagerAdapter adapter = new UsagePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void onImageItemSelected(int page, int position) {
        // do nothing
    }

    @Override
    public void onPageChangeRequest(int page) {
        // Guide pages attach arrows on every page, so -1 or a page past the end can be requested;
        // ViewPager clamps such indexes to the first or last page.
        mViewPager.setCurrentItem(page, true);
    }

    /**
     * The count comes from the fragment's own layout list, so every position the pager asks for
     * passes the range check in newInstance.
     */
    public static class UsagePagerAdapter extends FragmentStatePagerAdapter {
        public UsagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return UsagePageItemFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return UsagePageItemFragment.getMaxPage();
        }
    }
}
