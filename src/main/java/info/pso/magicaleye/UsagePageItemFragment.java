/*
 * One usage guide page, inflated from a fixed list of four layouts chosen by the page index in the
 * arguments. newInstance rejects indexes outside that list, so onCreateView can index it directly.
 * The left and right buttons on each layout send page - 1 and page + 1 to the host activity, which
 * must implement OnItemClickListener. getMaxPage exposes the list length as the page count.
 */
package info.pso.magicaleye;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class UsagePageItemFragment extends Fragment implements View.OnClickListener {
    private static final String PAGE = "page";
    /**
     * Array order is page order, and the array length is the page count.
     */
    private static final int[] RESOURCE_LIST = { R.layout.fragment_guidance_method, R.layout.fragment_guidance_parallel_view, R.layout.fragment_guidance_cross_mesod, R.layout.fragment_guidance_faq};

    private OnItemClickListener mOnItemClickListener;

    public static UsagePageItemFragment newInstance(int page) {
        // Validating here guarantees that RESOURCE_LIST[page] in onCreateView is in range.
        if (page < 0 || page >= RESOURCE_LIST.length) {
            throw new IllegalArgumentException("引数エラー");
        }

        Bundle bundle = new Bundle();
        bundle.putInt(PAGE, page);
        UsagePageItemFragment fragment = new UsagePageItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int page = getArguments().getInt(PAGE);

        View view = inflater.inflate(RESOURCE_LIST[page], container, false);

        // Every layout in the list must contain btn_left and btn_right; without them the lookup
        // returns null and setting the listener throws.
        ImageButton left = (ImageButton) view.findViewById(R.id.btn_left);
        left.setOnClickListener(this);

        ImageButton right = (ImageButton) view.findViewById(R.id.btn_right);
        right.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Failing to cast is rethrown with a message naming the host activity.
            mOnItemClickListener = (OnItemClickListener)activity;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException(activity.toString() + " must implement " + OnItemClickListener.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        int page = getArguments().getInt(PAGE);

        switch (v.getId()) {
            case R.id.btn_left:
                // The request is not bounds-checked at the edges; page 0 asks for -1, and the
                // host's pager handles the range.
                mOnItemClickListener.onPageChangeRequest(page - 1);
                break;

            case R.id.btn_right:
                mOnItemClickListener.onPageChangeRequest(page + 1);
                break;
        }
    }

    /**
     * The adapter uses this as the page count, keeping it in step with the layout list.
     */
    public static int getMaxPage() {
        return RESOURCE_LIST.length;
    }
}
