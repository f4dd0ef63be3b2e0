/*
 * Each handler gets the same ServiceResponseData type, whether the answer is data or an error.
 */
package common;

import com.welsara.jsif.comm.ServiceResponseData;

/**
 * What a screen does with a service's answer: its data, its error, and what follows either.
 */
public interface ResponseMessageInterface {

    void handleMsg(ServiceResponseData msg);

    void handleErrorMsg(ServiceResponseData msg);

    void finallyDo(ServiceResponseData msg);
}
