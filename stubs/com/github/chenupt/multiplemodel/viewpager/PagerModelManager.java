// Stand-in for the multiple-model library's PagerModelManager (not served): the page titles and their fragments.
package com.github.chenupt.multiplemodel.viewpager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PagerModelManager {
    public List<String> titleList = new ArrayList<String>();
    public List<Fragment> fragmentList = new ArrayList<Fragment>();
}
