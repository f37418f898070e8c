package com.galrifen.random;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * DataBinderMapper implementation entry point.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray emptyIntArray = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two dependency mappers, which are added in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ht.commons.DataBinderMapperImpl());
    return result;
  }

}
