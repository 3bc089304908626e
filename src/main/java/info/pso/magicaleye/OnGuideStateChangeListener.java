/*
 * Callback pair announcing that a guide has been shown or hidden.
 */
package info.pso.magicaleye;

public interface OnGuideStateChangeListener {
    void onGuideShow();
    void onGuideHide();
}
