package com.ht.commons;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper for this module; it declares no bindings of its own and delegates to the
 * base adapters mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray emptyIntArray = new SparseIntArray(0);


    @Override
    public List collectDependencies() {
        // Capacity 1 because exactly one dependency mapper is returned.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

}
