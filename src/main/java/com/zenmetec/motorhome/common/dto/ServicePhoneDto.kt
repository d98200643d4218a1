/*
 * One customer-service number; RequestManager posts a list of these.
 */
package com.zenmetec.motorhome.common.dto

class ServicePhoneDto {
    var phoneNumber: String = ""
}
