/*
 * Builds a DSP configuration from a TRFir's input-channel schema: one input channel with the given
 * display name and, for each output-channel schema, an output channel wired to a new input device
 * parented to a new cabinet device, carrying a FIR at the sample rate of the schema's first limits
 * entry. Every id comes from AFMG_Handler.getUniqueId. The cabinet and input fields are
 * overwritten on each pass, so the getters return the last output channel's devices, or null if
 * there are none.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.afmg.AFMG_Handler;
import br.com.ixnemex.afmg.TRFir;

import dsp.configuration.DSPConfiguration;
import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.FIR;
import dsp.configuration.InputChannel;
import dsp.configuration.OutputChannel;
import dsp.schema.FIRLimits;
import dsp.schema.FIRSchema;
import dsp.schema.InputChannelSchema;
import dsp.schema.OutputChannelSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * Monta a configuracao DSP usada pelo {@link AFMG_Handler}
 */
public class TDeviceAFMGHolder
{

	private final DSPConfiguration __dspConfiguration;
	private Device __dspCabinet;
	private Device __dspInput;

	public TDeviceAFMGHolder( TRFir trFir_, String name_ )
	{
		super();

		__dspConfiguration = new DSPConfiguration( AFMG_Handler.getUniqueId(),
		                                           trFir_.getInputChannelSchema().getId(),
		                                           name_, new ArrayList<>(), new ArrayList<>() );

		InputChannelSchema inputChannelSchema = trFir_.getInputChannelSchema();
		InputChannel inputChannel = new InputChannel( inputChannelSchema.getId(), new ArrayList<>() );
		inputChannel.setDisplayName( name_ );

		List<OutputChannelSchema> outputChannelsSchemas = inputChannelSchema.getOutputChannels();
		int i = 1;
		for ( OutputChannelSchema outputChannelSchema : outputChannelsSchemas )
		{
			__dspCabinet = new Device( AFMG_Handler.getUniqueId(),
			                           outputChannelSchema.getDefaultDisplayName(),
			                           DeviceType.Cabinet );

			// Input devices are named by a 1-based counter: the first output channel's device is
			// "1", the second's "2".
			__dspInput = new Device( AFMG_Handler.getUniqueId(),
			                         "" + i++, DeviceType.Input );
			__dspInput.setParentDeviceId( __dspCabinet.getId() );

			OutputChannel outA = new OutputChannel();
			outA.setOutputChannelSchemaId( outputChannelSchema.getId() );
			outA.addToConnectedDevices( __dspInput );
			outA.setDisplayName( outputChannelSchema.getDefaultDisplayName() );

			FIRSchema firSchema = outputChannelSchema.getFIR();
			// Requires the FIR schema to have at least one limits entry, with the first being a
			// FIRLimits, or this line fails.
			FIR firConfig1 = new FIR( firSchema.getId(), true, new ArrayList<>(),
			                          ( (FIRLimits) firSchema.getLimits().get( 0 ) ).getSampleRate() );
			outA.setFIR( firConfig1 );

			inputChannel.addToOutputChannels( outA );
		}

		__dspConfiguration.addToInputChannels( inputChannel );
	}

	public DSPConfiguration getDSPConfiguration()
	{
		return __dspConfiguration;
	}

	public Device getDSPCabinet()
	{
		return __dspCabinet;
	}

	public Device getDSPInput()
	{
		return __dspInput;
	}
}
