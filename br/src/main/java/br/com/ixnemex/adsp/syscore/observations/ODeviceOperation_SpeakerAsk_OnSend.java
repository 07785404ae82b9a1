/*
 * Field-less observation; receivers tell it apart by its type alone.
 */
package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

public class ODeviceOperation_SpeakerAsk_OnSend extends TXObservation{ }
