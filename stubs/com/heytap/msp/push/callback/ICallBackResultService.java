// Stand-in for the OPPO push SDK's ICallBackResultService (not served): the callback type register() takes; with no OPPO push service here nothing is called back.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
}
