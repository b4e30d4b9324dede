package org.talsaRex.core;

import java.util.Hashtable;

/**
 * The message strings correspond to the constants in KafkaMessages; details travel in msgValueTab.
 */
public interface RCPGlobalMessageListener {
	
	/**
	 * global Messages are: 
	 * Kafka Platform has finished loading the persistens state
	 * Kafka Platform: frame opened
	 * Kafka Platform: frame moved
	 * Kafka Platform: runable started
	 */
	public void getGlobalPlatformMessage(
			String platformMessage, Hashtable<Object,Object> msgValueTab);

}
