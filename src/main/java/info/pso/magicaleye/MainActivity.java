/*
 * Main screen that pages through image thumbnails using a ViewPager, with one ImageListFragment
 * per page. As the OnItemClickListener host, it turns a page and slot into a flat item index and
 * starts ImageDisplayActivity for a result. A returned index moves the pager to the page that
 * contains it. Arrow requests from the fragments move the pager directly, and onPageSelected keeps
 * the action bar subtitle showing the one-based page number. The options menu opens the usage
 * guide, a share chooser, or the recommended apps screen.
 */
package info.pso.magicaleye;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.solvedor.japadroidsdk.AdBaseActivity;
import com.solvedor.japadroidsdk.RecommendAppActivity;

public class MainActivity extends AdBaseActivity implements OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * Extra key used both for the item index sent to ImageDisplayActivity and for the index read
     * back from its result.
     */
    private static final String ITEM = "item";
    private static final int SELECT_ITEM_REQUEST = 0;

    private ViewPager mViewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        ImageListPagerAdapter adapter = new ImageListPagerAdapter(getSupportFragmentManager());
        // The page listener is registered before the adapter is set; the first subtitle is set
        // explicitly below as page 1, and later changes come from onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(adapter);

        // ページ数を表示する
        ActionBar actionbar = getSupportActionBar();
        actionbar.setSubtitle(getString(R.string.page, 1));
    }

    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests, or a cancelled display, leave the current page unchanged.
        if (requestCode == SELECT_ITEM_REQUEST && resultCode == RESULT_OK) {
            // A missing extra falls back to item 0, which is on the first page.
            int item_position = data.getIntExtra(ITEM, 0);
            // Integer division maps an item to its page; for example item 14 gives page 2.
            mViewPager.setCurrentItem(item_position / 6, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        Intent intent = new Intent();

        switch (item.getItemId()) {
            case R.id.usage:
                // An explicit intent opens the usage guide.
                intent.setClass(getApplicationContext(), UsageActivity.class);
                startActivity(intent);
                ret = true;
                break;

            case R.id.share:
                // Builds an implicit text share, and the chooser lets the user pick the target
                // app.
                intent.setAction(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.subject_share_file));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.subject_share_file));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.msg_share_file));

                startActivity(Intent.createChooser(intent, getString(R.string.title_share_file)));

                ret = false;
                break;

            case R.id.recommend_app:
                intent.setClass(getApplicationContext(), RecommendAppActivity.class);

                // Activityを起動
                startActivity(intent);
                ret = true;
                break;

            default:
                // Menu items not handled here go to the superclass.
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 画像アイテムが選択されたとき
    @Override
    public void onImageItemSelected(int page, int position) {
        Intent intent = new Intent();

        // クラスを指定
        intent.setClass(getApplicationContext(), ImageDisplayActivity.class);
        // Flat item index into ImageManager.IMAGE; for example page 1, slot 4 gives 6 + 4 = 10.
        intent.putExtra(ITEM, page * 6 + position);

        // Activityを起動
        startActivityForResult(intent, SELECT_ITEM_REQUEST);
    }

    @Override
    public void onPageChangeRequest(int page) {
        // Requests come from the fragment arrows; because those arrows are hidden on the first and
        // last pages, the page stays within 0 to MAX_PAGES - 1.
        mViewPager.setCurrentItem(page, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ActionBar actionbar = getSupportActionBar();
        // Pager positions are zero-based, and the subtitle shows them one-based.
        actionbar.setSubtitle(getString(R.string.page, position + 1));
    }

    /**
     * Creates a fresh ImageListFragment for each position on demand; the state-saving pager base
     * class can discard off-screen pages and rebuild them through getItem. The page count comes
     * from ImageManager.
     */
    public static class ImageListPagerAdapter extends FragmentStatePagerAdapter {
        public ImageListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return ImageManager.MAX_PAGES;
        }
    }
}
