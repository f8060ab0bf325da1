/*
 * Discovers component registrars listed in the meta-data of the app's ServiceDiscovery service
 * entry, creates them by reflection and gathers the ServiceComponents they provide.
 * collectComponents drives the flow. getRegistrarClassNames reads the meta-data through
 * getServiceMetaData, keeps the keys whose value equals a decoded marker, and orders their class
 * names by ascending priority. loadRegistrar then instantiates each one, and each registrar is
 * initialized with the stored context before its components are requested. Failures are logged at
 * each step and skip the affected entry instead of throwing.
 */
package com.huawei.agconnect.core.loader;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ComponentRegistrar;
import unnamed.ServiceComponent;

public class ModuleLoader
{
  public final Context context;
  
  public ModuleLoader(Context context)
  {
    this.context = context;
  }
  
  /**
   * Loads className, checks that it implements ComponentRegistrar and creates it with its
   * no-argument constructor. It returns null for a missing class, a wrong type or a failed
   * construction. The cast to T is unchecked, so callers get whatever type the class really is.
   */
  public final <T extends ComponentRegistrar> T loadRegistrar(String className)
  {
    String instantiateError = StringDecoder._se_v1("").intern();
    String tag = StringDecoder._se_v1("").intern();
    try
    {
      Class registrarClass = ComponentRegistrar.class;
      Class loadedClass = Class.forName(className);
      if (!registrarClass.isAssignableFrom(loadedClass))
      {
        Log.e(tag, loadedClass + StringDecoder._se_v1("").intern());
        return null;
      }
      return (T)Class.forName(className).newInstance();
    }
    catch (ClassNotFoundException e)
    {
      Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
      return null;
    }
    catch (InstantiationException e)
    {
      Log.e(tag, instantiateError + e.getLocalizedMessage());
    }
    catch (IllegalAccessException e)
    {
      Log.e(tag, instantiateError + e.getLocalizedMessage());
    }
    return null;
  }
  
  public List<ServiceComponent> collectComponents()
  {
    String tag = StringDecoder._se_v1("").intern();
    Log.i(tag, StringDecoder._se_v1("").intern());
    List<String> classNames = getRegistrarClassNames();
    List<ServiceComponent> components = new ArrayList<>();
    for (String className : classNames)
    {
      // Registrars that fail to load are skipped. For each loaded one, initialize is called before
      // getComponents, both with the same context.
      ComponentRegistrar registrar = loadRegistrar(className);
      if (registrar != null)
      {
        registrar.initialize(this.context);
        List<ServiceComponent> registrarComponents = registrar.getComponents(this.context);
        // A registrar that returns null components contributes nothing.
        if (registrarComponents != null) {
          components.addAll(registrarComponents);
        }
      }
    }
    Log.i(tag, StringDecoder._se_v1("").intern() + components.size());
    return components;
  }
  
  public final List<String> getRegistrarClassNames()
  {
    List<String> classNames = new ArrayList<>();
    Bundle metaData = getServiceMetaData();
    if (metaData == null) {
      return classNames;
    }
    // Maps each class name to its priority. If one class name appears under two keys, the later
    // put overwrites the earlier priority.
    Map<String, Integer> priorities = new HashMap<>(10);
    for (String key : metaData.keySet())
    {
      String value = metaData.getString(key);
      if (StringDecoder._se_v1("").intern().equals(value))
      {
        // The key is split on a decoded separator. Two parts are the class name and priority, for
        // example ["a.B","5"] gives a.B at priority 5. One part means the class name alone, which
        // gets the default priority 1000. Any other count is logged and skipped.
        String[] parts = key.split(StringDecoder._se_v1("").intern());
        String tag = StringDecoder._se_v1("").intern();
        if (parts.length == 2)
        {
          try
          {
            // A non-numeric priority is logged and the entry is dropped.
            priorities.put(parts[0], Integer.valueOf(parts[1]));
          }
          catch (NumberFormatException e)
          {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
          }
        }
        else if (parts.length == 1)
        {
          // entries without a priority get the default one
          priorities.put(parts[0], 1000);
        }
        else
        {
          Log.e(tag, StringDecoder._se_v1("").intern() + key);
        }
      }
    }
    List<Map.Entry<String, Integer>> entries = new ArrayList<>(priorities.entrySet());
    // The sort is ascending, so lower numbers come first: A=5 and B=1000 give [A, B].
    // Collections.sort is stable, so equal priorities keep the HashMap's iteration order.
    Collections.sort(entries, new PriorityComparator());
    for (Map.Entry<String, Integer> entry : entries) {
      classNames.add(entry.getKey());
    }
    return classNames;
  }
  
  public final Bundle getServiceMetaData()
  {
    String tag = StringDecoder._se_v1("").intern();
    PackageManager packageManager = this.context.getPackageManager();
    if (packageManager == null) {
      return null;
    }
    try
    {
      ComponentName componentName = new ComponentName(this.context, ServiceDiscovery.class);
      // Flag 128 is PackageManager.GET_META_DATA; without it, serviceInfo.metaData would not be
      // filled in.
      ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, 128);
      // A null result returns null here, which getRegistrarClassNames treats as an empty list.
      if (serviceInfo != null) {
        return serviceInfo.metaData;
      }
      Log.e(tag, StringDecoder._se_v1("").intern());
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Log.e(tag, StringDecoder._se_v1("").intern() + e.getLocalizedMessage());
    }
    return null;
  }
  
  public static class PriorityComparator
    implements Serializable, Comparator
  {
    private PriorityComparator() {}
    
    /**
     * Returns the difference of the priorities, which is negative when first is lower, so first
     * sorts earlier; 5 and 1000 give -995.
     */
    public int comparePriority(Map.Entry<String, Integer> first, Map.Entry<String, Integer> second)
    {
      return first.getValue().intValue() - second.getValue().intValue();
    }
    
    @Override
    public int compare(Object first, Object second)
    {
      // Implements the raw Comparator by casting both arguments to Map.Entry, so any other
      // argument type throws ClassCastException.
      return comparePriority((Map.Entry)first, (Map.Entry)second);
    }
  }
}
