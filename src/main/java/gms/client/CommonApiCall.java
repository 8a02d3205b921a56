/*
 * Base for calls bound to Common.API; subclasses pass in the GoogleApiClient and supply execution
 * and failure results.
 */
package gms.client;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.internal.service.Common;

public abstract class CommonApiCall extends BaseImplementation.ApiMethodImpl {

  public CommonApiCall(GoogleApiClient googleApiClient) {
    super(Common.API, googleApiClient);
  }
}
