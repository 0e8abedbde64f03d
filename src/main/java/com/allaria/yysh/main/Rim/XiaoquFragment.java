/*
 * Inflates fragment_xiaoqu and returns it. It wires no views and requests no points of interest.
 * The empty constructor lets the framework recreate the fragment.
 */
package com.allaria.yysh.main.Rim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.allaria.yysh.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class XiaoquFragment extends Fragment {

    public XiaoquFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaoqu, container, false);
    }
}
