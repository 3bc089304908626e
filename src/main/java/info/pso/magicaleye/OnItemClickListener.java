/*
 * Callbacks a host receives from page fragments: an image selection and a page-change request.
 */
package info.pso.magicaleye;

// 画像アイテムクリックリスナー
public interface OnItemClickListener {
    void onImageItemSelected(int page, int position);
    void onPageChangeRequest(int page);
}
