package com.midenix.peanut.view;

import com.midenix.peanut.adapter.MysterManListAdapter;

/**
 * The mystery-man conversations screen, handed its list adapter.
 */
public interface MysteryManView {
    void setAdapter(MysterManListAdapter adapter);
}
