/*
 * Holds one SupportFragment, set by the constructor, in a public field.
 */
package free.youtube.stream.music.eventcustom;

import free.youtube.support.v1.fragment.SupportFragment;

public class StartFragment {
    public SupportFragment targetFragment;
    public StartFragment(SupportFragment fragment) {
        targetFragment = fragment;
    }
}
