/*
 * The response for business code 100010, adding nothing to its base response class.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

public class Busi100010RespEntity extends OtoBaseResponseEntity {
	
}
