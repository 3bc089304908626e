/*
 * Shows one page of six image thumbnails with left and right arrow buttons for moving between
 * pages. The page index is stored in the fragment arguments by newInstance and read back whenever
 * the view is built or a button is clicked. It picks rows page*6 through page*6+5 of
 * ImageManager.IMAGE. Every click is passed to the host context, which must implement
 * OnItemClickListener; onAttach enforces this.
 */
package info.pso.magicaleye;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class ImageListFragment extends Fragment implements View.OnClickListener{
    /**
     * Arguments key for the zero-based page index.
     */
    private static final String PAGE = "page";

    private OnItemClickListener mOnItemClickListener;


    /**
     * The page goes into the arguments bundle, not a field, because the framework keeps arguments
     * when it recreates the fragment.
     */
    public static Fragment newInstance(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        Fragment fragment = new ImageListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);

        // ボタンを設定する
        setImageButton(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Failing to cast is rethrown with a message naming the host, so a wrong host fails at
            // attach time and not at the first click.
            mOnItemClickListener = (OnItemClickListener)context;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + " must implement " + OnItemClickListener.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        int page = getArguments().getInt(PAGE);
        switch(v.getId()) {
            case R.id.btn_left:
                // 前ページへ移動
                mOnItemClickListener.onPageChangeRequest(page - 1);
                break;

            case R.id.btn_right:
                // 次ページへ移動
                mOnItemClickListener.onPageChangeRequest(page + 1);
                break;

            case R.id.btn_img1:
                // Only the slot (0 to 5) within the page is sent; the host combines it with the
                // page to get the row of ImageManager.IMAGE.
                mOnItemClickListener.onImageItemSelected(page, 0);
                break;

            case R.id.btn_img2:
                mOnItemClickListener.onImageItemSelected(page, 1);
                break;

            case R.id.btn_img3:
                mOnItemClickListener.onImageItemSelected(page, 2);
                break;

            case R.id.btn_img4:
                mOnItemClickListener.onImageItemSelected(page, 3);
                break;

            case R.id.btn_img5:
                mOnItemClickListener.onImageItemSelected(page, 4);
                break;

            case R.id.btn_img6:
                mOnItemClickListener.onImageItemSelected(page, 5);
                break;
        }
    }

    private void setImageButton(View view) {
        int page = getArguments().getInt(PAGE);

        //　左右ボタンを設定する
        if (page == 0) {
            view.findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
        }
        else {
            view.findViewById(R.id.btn_left).setOnClickListener(this);
        }

        // On the last page (MAX_PAGES - 1) the right arrow is hidden in the same way, keeping
        // requests within the pager's range.
        if (page == ImageManager.MAX_PAGES-1) {
            view.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        }
        else {
            view.findViewById(R.id.btn_right).setOnClickListener(this);
        }

        // 画像ボタンを設定する（列1はサムネイル）
        for (int i = 0; i < 6; i++) {
            // Looks up btn_img1 to btn_img6 by name at runtime under the given package name, so
            // the layout must define all six ids.
            ImageButton img_btn = (ImageButton) view.findViewById(getResources().getIdentifier("btn_img"+(i+1), "id", "info.pso.magicaleye"));
            // Column 1 of each row is the thumbnail; for example page 2, i = 3 shows row 2*6+3 =
            // 15.
            img_btn.setImageResource(ImageManager.IMAGE[page * 6 + i][1]);
            img_btn.setOnClickListener(this);
        }
    }
}
