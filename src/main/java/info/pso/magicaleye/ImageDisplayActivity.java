/*
 * Shows one row of ImageManager.IMAGE, chosen by the "item" extra. Column 0 gives the title,
 * columns 2 and 3 hold the two viewing pictures and column 4 holds the answer. Menu choices switch
 * the view type or toggle the answer. mViewType remembers the last view so that hiding the answer
 * restores it.
 */
package info.pso.magicaleye;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Shows one picture of ImageManager.IMAGE in parallel or cross view, or its answer; the result
 * carries the item back so the list returns to its page.
 */
public class ImageDisplayActivity extends AppCompatActivity implements NotifyChangeRequestListener {
    private static final String ITEM = "item";

    private int mItem;
    private int mViewType = ImageManager.VIEW_TYPE_NOMAL;
    /**
     * True only while the answer picture is showing; any view change clears it.
     */
    private boolean mGuideShown = false;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        // Defaults to row 0 when the extra is missing.
        mItem = getIntent().getIntExtra(ITEM, 0);
        setTitle(ImageManager.IMAGE[mItem][0]);
        mImageView = (ImageView) findViewById(R.id.image);
        onEyeViewChanged(mViewType);

        Intent result = new Intent();
        result.putExtra(ITEM, mItem);
        // Set once at start, so whenever the activity finishes the caller gets RESULT_OK with the
        // same row index.
        setResult(RESULT_OK, result);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_image_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.parallel_view:
                onEyeViewChanged(ImageManager.VIEW_TYPE_NOMAL);
                return true;

            case R.id.cross_view:
                onEyeViewChanged(ImageManager.VIEW_TYPE_CROSS);
                return true;

            case R.id.answer:
                // Toggles, so a second tap hides the answer again.
                onEyeGuideShowChanged(!mGuideShown);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onEyeViewChanged(int pos) {
        mViewType = pos;
        mGuideShown = false;
        // Column 2 is the parallel view, column 3 the cross view.
        mImageView.setImageResource(ImageManager.IMAGE[mItem][pos == ImageManager.VIEW_TYPE_CROSS ? 3 : 2]);
    }

    @Override
    public void onEyeGuideShowChanged(boolean show) {
        if (show) {
            mGuideShown = true;
            mImageView.setImageResource(ImageManager.IMAGE[mItem][4]);
        } else {
            // Hiding redraws the saved view type, which also clears mGuideShown.
            onEyeViewChanged(mViewType);
        }
    }
}
