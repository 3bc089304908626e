/*
 * Callback pair: one takes an int position, the other a boolean show flag.
 */
package info.pso.magicaleye;

public interface NotifyChangeRequestListener {
    void onEyeViewChanged(int pos);
    void onEyeGuideShowChanged(boolean show);
}
