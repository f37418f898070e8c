/*
 * Registers no data-binding layouts of its own: every lookup below returns null or 0. Its only
 * work is to name the base adapters mapper as a dependency, so the data binding library also
 * consults that mapper.
 */
package com.ht.commons;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray emptyIntArray = new SparseIntArray(0);


    @Override
    public List collectDependencies() {
        // A capacity of one matches the single dependency added below.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // emptyIntArray, the layout lookup, holds no layout of this module: nothing binds here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returning 0 for any tag means no layout of this module matches it.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No binding ids are defined here, so every id maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

}
