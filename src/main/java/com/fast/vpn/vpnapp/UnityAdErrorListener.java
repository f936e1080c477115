package com.fast.vpn.vpnapp;

import com.unity3d.services.UnityServices;

public interface UnityAdErrorListener {

  /**
   * Reports a Unity services error.
   *
   * @param unityServicesError the error.
   * @param message details about the error.
   */
  void onError(UnityServices.UnityServicesError unityServicesError,
      String message);
}
