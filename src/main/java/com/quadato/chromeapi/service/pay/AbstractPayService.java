/*
 * Empty abstract base for payment services that adds nothing to IPayService.
 */
package com.quadato.chromeapi.service.pay;

public abstract class AbstractPayService implements IPayService {

}
