/*
 * Registers the data-binding mappers this module depends on. It answers every binder, layout-id
 * and BR-id lookup with an empty result (null or 0), so the framework resolves all bindings
 * through those dependencies.
 */
package com.galrifen.random;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * DataBinderMapper implementation entry point.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray emptyIntArray = new SparseIntArray(0);

  /**
   * Returns the base-adapters mapper and the com.ht.commons mapper, so the binding framework can
   * search them for layouts this mapper does not handle.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ht.commons.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // emptyIntArray, the layout lookup, holds no layout of this module: nothing binds here.
    return null;
  }

  /**
   * The multi-view variant likewise returns null for every layoutId.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * 0 signals that no layout of this mapper matches the tag.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

}
