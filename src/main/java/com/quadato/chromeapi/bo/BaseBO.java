package com.quadato.chromeapi.bo;

import java.io.Serializable;

/**
 * Base of the request objects.
 */
public class BaseBO implements Serializable {

}
