package com.welsara.jsif.comm;

/**
 * A data item carried by a service request or response.
 * 
 * @see ServiceBaseData
 */
public class TXDataObject {

}
