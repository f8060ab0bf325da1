/*
 * Supplies a string resource identifier by passing a fixed name to ResourceLoaderUtil.getStringId,
 * with null given to the base constructor.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H9f1e9d89;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class ResourceIdLookupA extends ResourceIdBase {
  public ResourceIdLookupA() {
    super(null);
  }

  @Override
  public int getResourceId() {
    return ResourceLoaderUtil.getStringId(H9f1e9d89._se_v1("").intern());
  }
}
