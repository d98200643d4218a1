/*
 * Wraps a possibly null Tencent location so LiveEventBus can carry it.
 */
package com.zenmetec.motorhome.common.event

import com.jeremyliao.liveeventbus.core.LiveEvent
import com.tencent.map.geolocation.TencentLocation

class LocateEvent(var tencentLocation: TencentLocation?) : LiveEvent
