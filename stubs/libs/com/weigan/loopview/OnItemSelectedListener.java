// Stand-in for LoopView's OnItemSelectedListener (com.weigan.loopview), written from the app's calls.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
