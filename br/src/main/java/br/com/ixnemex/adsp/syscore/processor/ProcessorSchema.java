/*
 * Builds and holds the catalogue of processor layouts, each with an id, name, sample rate, width
 * and two arrays of channels parsed from "CH=n[...]" text. The text is made by concatenating
 * EBlockType.Config objects. Two fallback schemas, for unhandled and discovering devices, exist
 * from class load with only the global channel 0. InitializeProcessings must run before getById or
 * the list getters can return the three model schemas. The public constructor splits each
 * configuration into channel groups through createChannels, and GUI panels and TProcessor creation
 * then reach those channels through the instance methods, while createProcessor records every
 * device it serves in the schema's own device list.
 */
package br.com.ixnemex.adsp.syscore.processor;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDeviceList;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPControlPanel_ProcessingDefs_CHPanel;
import br.com.ixnemex.adsp.syscore.operations.TOperation.ResetType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters.EBiquadFilterType;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.function.Function;

import x.etc.lib;

/**
 * One instance per processor model; the static part is the registry of instances, and each
 * instance owns its parsed user and factory channels plus the devices attached to it.
 */
public class ProcessorSchema {

    /**
     * Global channel 0 group, placed first in every user configuration built here. Each Config is
     * turned to text by its toString during concatenation, so this string is fixed once at class
     * load. It must stay declared above the two static schemas below: static fields initialize in
     * textual order and those constructors parse this text immediately.
     */
    final static String GLOBAL_PROCESSING_BLOCKS
            = "CH=0["
            + new EBlockType.Config(EBlockType.volumeUserNew, 0, "195", "")
            + new EBlockType.Config(EBlockType.appinfo_IO, 0, "", "")                     // FirmAppInfo em IO
            + new EBlockType.Config(EBlockType.reset, 0, "", "")                          //reset
            + new EBlockType.Config(EBlockType.firmwareupdate, 0, "", "")                 //firmware
            + new EBlockType.Config(EBlockType.security, 0, "", "")                       //security
            + "]";

    /**
     * Fallback schema with id -1, sample rate -1 and width 70. Its empty factory text gives a
     * zero-length factory array, so createDefsGroup adds nothing and any getDefsChannel index
     * throws.
     */
    protected static ProcessorSchema _processorSchemaForUnhandled = new ProcessorSchema(-1, "unhandled", -1, 70, GLOBAL_PROCESSING_BLOCKS, "");
    /**
     * Schema with id 0 used while a device is being discovered. Neither fallback is put into the
     * maps, so getById(-1) and getById(0) return null; they are reached only through their
     * getters.
     */
    protected static ProcessorSchema _procesorSchemaForDiscovering = new ProcessorSchema(0, "discovering", 0, 70, GLOBAL_PROCESSING_BLOCKS, "");

    /**
     * Registry keyed by schema id, filled only by InitializeProcessings; a second put with the
     * same id replaces the earlier schema.
     */
    protected static final HashMap<Integer, ProcessorSchema> _processorSchemaList = new HashMap<>();
    /**
     * Holds the same three schemas as the main registry, since every put below goes into both
     * maps.
     */
    protected static final HashMap<Integer, ProcessorSchema> _processorSchemaListForFir = new HashMap<>();

    /**
     * Builds the configuration text for three models, constructs a schema for each and registers
     * it in both maps. Calling it again creates fresh schemas, each with a newly created device
     * list, and replaces the map entries, so references kept to the old schemas stop matching the
     * registry.
     */
    public static void InitializeProcessings() {

        // With chUser = 1 the LYL_215 user text holds two groups, CH=0 from the global blocks and
        // CH=1, so its getUserChannelCount is 2 with indices 0 and 1.
        final int chUser = 1;
        // The fourth Config argument is option text joined with ';'. ResetType and
        // EBiquadFilterType values enter it through their string form. The first eight blocks in
        // this group are given channel 0 although they sit inside the CH=1 group.
        final String LYL215_PROCESSORSCHEMA_NEW
                = GLOBAL_PROCESSING_BLOCKS + "CH=" + chUser + "["
                + new EBlockType.Config(EBlockType.button, 0, "", "")
                + new EBlockType.Config(EBlockType.meter2vus, 0, "", "")
                + new EBlockType.Config(EBlockType.protection_FACP, 0, "", "")                     // global
                + new EBlockType.Config(EBlockType.meteractive_FACP, 0, "", "")                    // global
                + new EBlockType.Config(EBlockType.speakerask, 0, "", "")             //ASK
                + new EBlockType.Config(EBlockType.inputpriority_FACP, 0, "00", "resync")	              // bloco de prioridade da entrada
                + new EBlockType.Config(EBlockType.noise_FACP, 0, "", "")
                + new EBlockType.Config(EBlockType.firmakerbypass, 0, "", "resync")
                + new EBlockType.Config(EBlockType.volumeUserNew, chUser, "00", "resync;name(VOLUME_USER)")
                + new EBlockType.Config(EBlockType.firmakerVolumeNormalizer, chUser, "47", "resync;name(VOLUME_FIR)")
                + new EBlockType.Config(EBlockType.easefir, chUser, "3F", "resync;name(HF1MF1)")
                + new EBlockType.Config(EBlockType.easefir, chUser, "42", "resync;name(HF2MF2)")
                + new EBlockType.Config(EBlockType.easefir, chUser, "45", "resync;name(LF1LF2)")
                + new EBlockType.Config(EBlockType.delaylonggraph, chUser, "0B", "resync;reset(" + ResetType.PROCESSING_2 + ");level(2)")
                + new EBlockType.Config(EBlockType.equMultiGraph_a, chUser, "11,12,13,14,15,16", "resync;reset(" + ResetType.PROCESSING_2 + ");level(2);name(EQU_1);sequence(0);multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ");")
                + new EBlockType.Config(EBlockType.equMultiGraph_b, chUser, "17,18,19,1A,1B,1C", "resync;reset(" + ResetType.GROUP_3 + ");level(3);name(EQU_2);sequence(1);multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ");")
                + "]";      

        // Factory groups each put their channel number both in the "CH=" header and in every
        // Config. createChannels names them "CH" plus that number, so this group becomes "CH65".
        final int defsChannel_1 = 65;
        final String factory1
                = "CH=" + defsChannel_1 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_1, "01", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_1, "06", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_1, "0C", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_1, "", "")
                + new EBlockType.Config(EBlockType.firdefs_FACP, defsChannel_1, "40,00", "name(FIR256)")
                + new EBlockType.Config(EBlockType.noise_FACP, defsChannel_1, "", "")
                + "]";
            
        final int defsChannel_2 = 65;
        final String factory2
                = "CH=" + defsChannel_2 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_2, "02", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_2, "07", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_2, "0D", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_2, "", "")
                + new EBlockType.Config(EBlockType.firdefs_FACP, defsChannel_2, "41,00", "name(FIR512)")
                + new EBlockType.Config(EBlockType.allpass1_FACP, defsChannel_2, "1D", "")
                + new EBlockType.Config(EBlockType.allpass2_FACP, defsChannel_2, "1E", "")
                + new EBlockType.Config(EBlockType.equ6defs, defsChannel_2, "1F,20,21,22,23,24", "multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ")")
                + "]";

        final int defsChannel_3 = 66;
        final String factory3
                = "CH=" + defsChannel_3 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_3, "03", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_3, "08", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_3, "0E", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_3, "", "")
                + new EBlockType.Config(EBlockType.firdefs_FACP, defsChannel_3, "43,00", "name(FIR256)")
                + new EBlockType.Config(EBlockType.noise_FACP, defsChannel_3, "", "")
                + "]";
            
        final int defsChannel_4 = 67;
        final String factory4
                = "CH=" + defsChannel_4 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_4, "04", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_4, "09", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_4, "0F", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_4, "", "")
                + new EBlockType.Config(EBlockType.firdefs_FACP, defsChannel_4, "44,00", "name(FIR512)")
                + new EBlockType.Config(EBlockType.allpass1_FACP, defsChannel_4, "25", "")
                + new EBlockType.Config(EBlockType.allpass2_FACP, defsChannel_4, "26", "")
                + new EBlockType.Config(EBlockType.equ6defs, defsChannel_4, "27,28,29,2A,2B,2C", "multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ")")
                + "]";

        // Unlike groups 1 to 4, groups 5 to 8 carry a 12-address equalizer and two crossover
        // blocks of four addresses each, told apart by sequence(0) and sequence(1).
        final int defsChannel_5 = 68;
        final String factory5
                = "CH=" + defsChannel_5 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_5, "05", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_5, "0A", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_5, "10", "") 
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_5, "", "")
                + new EBlockType.Config(EBlockType.allpass1_FACP, defsChannel_5, "35,00", "")
                + new EBlockType.Config(EBlockType.allpass2_FACP, defsChannel_5, "36", "")
                + new EBlockType.Config(EBlockType.equ12defs, defsChannel_5, "37,38,39,3A,3B,3C,3D,3E,48,49,4A,4B", "multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ")")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_5, "2D,2E,2F,30", "sequence(0)")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_5, "31,32,33,34", "sequence(1)")
                + "]";

        final int defsChannel_6 = 69;
        final String factory6
                = "CH=" + defsChannel_6 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_6, "4E", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_6, "4F", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_6, "50", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_6, "", "")
                + new EBlockType.Config(EBlockType.allpass1_FACP, defsChannel_6, "59,00", "")
                + new EBlockType.Config(EBlockType.allpass2_FACP, defsChannel_6, "5A", "")
                + new EBlockType.Config(EBlockType.equ12defs, defsChannel_6, "5B,5C,5D,5E,5F,60,61,62,63,64,65,66", "multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ")")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_6, "51,52,53,54", "sequence(0)")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_6, "55,56,57,58", "sequence(1)")
                + "]";

        final int defsChannel_7 = 70;
        final String factory7
                = "CH=" + defsChannel_7 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_7, "67", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_7, "68", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_7, "69", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_7, "", "")
                + new EBlockType.Config(EBlockType.allpass1_FACP, defsChannel_7, "6A,00", "")
                + new EBlockType.Config(EBlockType.allpass2_FACP, defsChannel_7, "6B", "")
                + new EBlockType.Config(EBlockType.equ12defs, defsChannel_7, "6C,6D,6E,6F,70,71,72,73,74,75,76,77", "multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ")")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_7, "78,79,7A,7B", "sequence(0)")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_7, "7C,7D,7E,7F", "sequence(1)")
                + "]";

        final int defsChannel_8 = 71;
        final String factory8
                = "CH=" + defsChannel_8 + "["
                + new EBlockType.Config(EBlockType.volumeDefs, defsChannel_8, "80", "name(VOLUME_DEFS)")
                + new EBlockType.Config(EBlockType.compressordefs_FACP, defsChannel_8, "81", "")
                + new EBlockType.Config(EBlockType.delayshort, defsChannel_8, "82", "")
                + new EBlockType.Config(EBlockType.meter2vus, defsChannel_8, "", "")
                + new EBlockType.Config(EBlockType.allpass1_FACP, defsChannel_8, "83,00", "")
                + new EBlockType.Config(EBlockType.allpass2_FACP, defsChannel_8, "84", "")
                + new EBlockType.Config(EBlockType.equ12defs, defsChannel_8, "85,86,87,88,89,8A,8B,8C,8D,8E,8F,90", "multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ")")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_8, "91,92,93,94", "sequence(0)")
                + new EBlockType.Config(EBlockType.crossoverdefs_FACP, defsChannel_8, "95,96,97,98", "sequence(1)")
                + "]";

        // Concatenation order becomes the factory array order, so getDefsChannel(0) is the
        // factory1 group and getDefsChannel(7) the factory8 group, giving getDefsChannelCount 8.
        final String factory = factory1 + factory2 + factory3 + factory4 + factory5 + factory6 + factory7 + factory8;



        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //                             LM2.1.6F 
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
                                
        final int channels = 16;

        // Starting from the global group puts CH=0 at index 0 and channel n at index n. After the
        // loop there are 17 groups, so getUserChannel(16) is CH=16 and getUserChannel(17) falls
        // back to index 0.
        String LM216F_PROCESSORSCHEMA = GLOBAL_PROCESSING_BLOCKS;

                
        // Every channel reuses the same low hex addresses; only the channel number given to each
        // Config and to the "CH=" header changes from pass to pass.
        for (int channel = 1; channel <= channels; channel++) {

            // The equMultiGraph_a block takes 20 addresses, 0E through 1B (14) followed by 02, 06
            // and 0A to 0D (6). meteractive_FACP and protection_FACP get channel 0 instead of the
            // loop channel.
            final String tconfig
                    = "CH=" + channel + "["
                    + new EBlockType.Config(EBlockType.firUser_byChannel, channel, "00,25", "resync;name(FIR1024);level(2);")
                    + new EBlockType.Config(EBlockType.firmakerVolumeNormalizer, channel, "01", "resync;name(VOLUME_FIR);level(4);")
                    + new EBlockType.Config(EBlockType.equMultiGraph_a, channel, "0E,0F,10,11,12,13,14,15,16,17,18,19,1A,1B,02,06,0A,0B,0C,0D", "resync;reset(" + ResetType.PROCESSING_2 + ");level(2);name(EQU_1);sequence(0);multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.crossoverdefs_FACP.name() + ":" + EBiquadFilterType.BUTTERWORTH + "," + EBlockType.crossoverdefs_FACP.name() + ":" + EBiquadFilterType.BUTTERWORTH + "," + EBlockType.allpass1_FACP.name() + ":" + EBiquadFilterType.ALLPASS1 + "," + EBlockType.allpass1_FACP.name() + ":" + EBiquadFilterType.ALLPASS1 + "," + EBlockType.allpass2_FACP.name() + ":" + EBiquadFilterType.ALLPASS2 + "," + EBlockType.allpass2_FACP.name() + ":" + EBiquadFilterType.ALLPASS2 + ");")
                    + new EBlockType.Config(EBlockType.equMultiGraph_b, channel, "1C,1D,1E,1F,20,21", "resync;reset(" + ResetType.GROUP_3 + ");level(3);name(EQU_2);sequence(1);multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ");")
                    + new EBlockType.Config(EBlockType.delaylonggraph, channel, "22", "resync;level(2);")
                    + new EBlockType.Config(EBlockType.meteractive_FACP, 0, "", "resync")
                    + new EBlockType.Config(EBlockType.compressorUser, channel, "23", "resync;level(2);")
                    + new EBlockType.Config(EBlockType.volumeUserNew, channel, "24", "resync;name(VOLUME_USERNEW);sequence(0)")
                    + new EBlockType.Config(EBlockType.noise_FACP, channel, "00", "")
                    + new EBlockType.Config(EBlockType.protection_FACP, 0, "", "")
                    + new EBlockType.Config(EBlockType.inputpriority_FACP, channel, "00", "resync")
                    + new EBlockType.Config(EBlockType.delaylonggraph, channel, "27", "resync;level(3);")
                    + "]";
            // Groups are appended in ascending channel order, and createChannels keeps that order
            // in the array.
            LM216F_PROCESSORSCHEMA += tconfig;
        }


        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //                             LM4.1.6F 
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
            String LM416F_PROCESSORSCHEMA = GLOBAL_PROCESSING_BLOCKS;

            // Same per-channel layout as LM216F except the last block: inputprioritydual_FACP
            // takes the place of the second delaylonggraph at "27".
            for (int channel = 1; channel <= channels; channel++) {
                final String tconfig
                        = "CH=" + channel + "["
                        + new EBlockType.Config(EBlockType.firUser_byChannel, channel, "00,25", "resync;name(FIR1024);level(2);")
                        + new EBlockType.Config(EBlockType.firmakerVolumeNormalizer, channel, "01", "resync;name(VOLUME_FIR);level(4);")
                        + new EBlockType.Config(EBlockType.equMultiGraph_a, channel, "0E,0F,10,11,12,13,14,15,16,17,18,19,1A,1B,02,06,0A,0B,0C,0D", "resync;reset(" + ResetType.PROCESSING_2 + ");level(2);name(EQU_1);sequence(0);multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.crossoverdefs_FACP.name() + ":" + EBiquadFilterType.BUTTERWORTH + "," + EBlockType.crossoverdefs_FACP.name() + ":" + EBiquadFilterType.BUTTERWORTH + "," + EBlockType.allpass1_FACP.name() + ":" + EBiquadFilterType.ALLPASS1 + "," + EBlockType.allpass1_FACP.name() + ":" + EBiquadFilterType.ALLPASS1 + "," + EBlockType.allpass2_FACP.name() + ":" + EBiquadFilterType.ALLPASS2 + "," + EBlockType.allpass2_FACP.name() + ":" + EBiquadFilterType.ALLPASS2 + ");")
                        + new EBlockType.Config(EBlockType.equMultiGraph_b, channel, "1C,1D,1E,1F,20,21", "resync;reset(" + ResetType.GROUP_3 + ");level(3);name(EQU_2);sequence(1);multi(" + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + "," + EBlockType.equMultiGraph_a.name() + ":" + EBiquadFilterType.PARAMETRIC + ");")
                        + new EBlockType.Config(EBlockType.delaylonggraph, channel, "22", "resync;level(2);")
                        + new EBlockType.Config(EBlockType.meteractive_FACP, 0, "", "resync")
                        + new EBlockType.Config(EBlockType.compressorUser, channel, "23", "resync;level(2);")
                        + new EBlockType.Config(EBlockType.volumeUserNew, channel, "24", "resync;name(VOLUME_USERNEW);sequence(0)")
                        + new EBlockType.Config(EBlockType.noise_FACP, channel, "00", "")
                        + new EBlockType.Config(EBlockType.protection_FACP, 0, "", "")
                        + new EBlockType.Config(EBlockType.inputpriority_FACP, channel, "00", "resync")
                        + new EBlockType.Config(EBlockType.inputprioritydual_FACP, channel, "00", "resync;")
                        + "]";

            LM416F_PROCESSORSCHEMA += tconfig;
        }  

        final String[] FACTORY_LM216F = {""};




        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //                             Fim LMx.1.6F 
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        //#####################################################################
        TXLog.info(TXLogFactory.NEWLOG_TODO, "Factory, FIR, está sem checagem de tamanho de fir");
        TXLog.info(TXLogFactory.NEWLOG_TODO, "Factory, FIR, verificar com o Rogério se todos os canais tem que ter fir, ou se só os que tem atualmente, e se podemos colocar o firBypass em cada canal, principalmente o 5 e 6");
        TXLog.info(TXLogFactory.NEWLOG_TODO, "Factory, Noise, verificar se tem noise mesmo.");
        // LYL_215 is the only model built with factory channels; the others pass "" and end up
        // with zero-length factory arrays.
        ProcessorSchema lyl_215 = new ProcessorSchema(1, "LYL_215", 96000, 870, LYL215_PROCESSORSCHEMA_NEW, factory);
        _processorSchemaList.put(lyl_215.getId(), lyl_215);
        _processorSchemaListForFir.put(lyl_215.getId(), lyl_215);

        // Id 2, sample rate 96000 and width 1500; both LM models differ only in their user
        // configuration text.
        ProcessorSchema lm216f    = new ProcessorSchema(2, "LM216F", 96000, 1500, LM216F_PROCESSORSCHEMA, "");
        _processorSchemaList.put( lm216f.getId(), lm216f);
        _processorSchemaListForFir.put( lm216f.getId(), lm216f);
        
        ProcessorSchema lm416f   = new ProcessorSchema(3, "LM416F", 96000, 1500, LM416F_PROCESSORSCHEMA, "");
        _processorSchemaList.put( lm416f.getId(), lm416f);
        _processorSchemaListForFir.put( lm416f.getId(), lm416f);

    }

    /**
     * Formats one channel entry, for example createChannel("A", "x") returns "name[A],conf[x];".
     */
    private static String createChannel(String CHNAME_, String tconf_) {
        return "name[" + CHNAME_ + "],conf[" + tconf_ + "];";
    }

    public static ProcessorSchema getProcessorSchemaForUnhandled() {
        return _processorSchemaForUnhandled;
    }

    public static ProcessorSchema getProcessorSchemaForDiscovering() {
        return _procesorSchemaForDiscovering;
    }

    /**
     * Returns null for any id not registered, including -1, 0 and every id before
     * InitializeProcessings has run.
     */
    public static ProcessorSchema getById(int id_) {
        return _processorSchemaList.get(id_);
    }

    /**
     * HashMap.values() is a view backed by the map, so it reflects later puts and iterates in hash
     * order, not insertion order.
     */
    public static Collection<ProcessorSchema> getProcessorSchemaList() {
        return _processorSchemaList.values();
    }

    public static Collection<ProcessorSchema> getProcessorSchemaListForFir() {
        return _processorSchemaListForFir.values();
    }

    /**
     * Joins the last two characters of the channel's hex text, as the high part, with the given
     * low part and parses the result with lib.hexToInt after a "0000" prefix, returning the value
     * as decimal text. If the channel text is shorter than two characters, substring throws
     * StringIndexOutOfBoundsException.
     */
    private static String tempCreateAddress(int channel_, String channelInHexLSB) {
        String channelInHexMSB = lib.intToHex(channel_);
        channelInHexMSB = channelInHexMSB.substring(channelInHexMSB.length() - 2);
        String hexValue = channelInHexMSB + channelInHexLSB;
        int address = lib.hexToInt("0000" + hexValue);
        return "" + address;
    }

    /**
     * Splits a comma list such as "11,12" and wraps the converted values as "addr{a,b}". The loop
     * always adds a trailing comma that the final substring drops. "" splits to one empty element,
     * so the loop still runs once, while "," splits to none and the substring then cuts the '{'
     * instead, giving "addr}".
     */
    private static String createBiAddress(int channel_, String addressListInHexMode_) {
        String[] address = addressListInHexMode_.split(",");
        String addr = "addr{";
        for (String addressInHex : address) {
            addr += tempCreateAddress(channel_, addressInHex) + ",";
        }
        return addr.substring(0, addr.length() - 1) + "}";
    }

    /**
     * Decodes an address as channel in bits 8 to 13 and block address in the low byte. 16641
     * (0x4101) prints channel 1, address 1, because 65 & 63 keeps only six bits of the channel.
     */
    static void printAddrres(int addr_) {
        TXLogFAKE.println("Channel " + ((addr_ >> 8) & 63) + ", address " + (addr_ & 255));
    }

    /**
     * Id used as the registry key; -1 and 0 belong to the two fallback schemas.
     */
    final private int _id;
    final private String _name;
    final private int _sampleRate;
    /**
     * Width passed at construction: 70 for the fallback schemas, 870 for LYL_215 and 1500 for both
     * LM models.
     */
    final private int _width;

    /**
     * Parsed user channels in text order, so index equals position in the configuration string. It
     * stays null until setChannels runs.
     */
    private ProcessorSchema1_Channel[] _userChannels;
    /**
     * Created per schema and named after it; createProcessor adds each device it serves.
     */
    final private TDeviceList _deviceList;

    /**
     * The user text and the factory text are parsed separately, naming channels "userCH" plus
     * number and "CH" plus number. An empty string yields a zero-length array because
     * createChannels' loop never runs.
     */
    public ProcessorSchema(int id_, String name_, int sampleRate_, int width_, String configuration_, String factoryConfiguration_) {
        this(id_, name_, sampleRate_, width_);
        ProcessorSchema1_Channel[] userChannels = createChannels(configuration_, ch -> "userCH" + ch);
        ProcessorSchema1_Channel[] factoryChannels = createChannels(factoryConfiguration_, ch -> "CH" + ch);
        setChannels(userChannels, factoryChannels);
    }

    /**
     * Leaves both channel arrays null. Code using this constructor must call setChannels before
     * any channel accessor, or those accessors throw NullPointerException.
     */
    protected ProcessorSchema(int id_, String name_, int sampleRate_, int width_) {
        _id = id_;
        _name = name_;
        _sampleRate = sampleRate_;
        _width = width_;
        _deviceList = TDeviceList.create("Processing " + name_);

    }

    /**
     * Factory channels in parse order; zero-length for every schema built here except LYL_215.
     */
    private ProcessorSchema1_Channel[] _factoryChannels;

    /**
     * Stores the given arrays as they are without copying, so later changes to them show through
     * the getters.
     */
    public final void setChannels(ProcessorSchema1_Channel[] userChannels_, ProcessorSchema1_Channel[] factoryChannels_) {
        _userChannels = userChannels_;
        _factoryChannels = factoryChannels_;

    }

    public final int getId() {
        return _id;
    }

    public final String getName() {
        return _name;
    }

    public final int getSampleRate() {
        return _sampleRate;
    }

    public final int getWidth() {
        return _width;
    }

    /**
     * Any index outside the array falls back to index 0. For LYL_215, index 1 returns CH=1 and
     * index 2 returns the global CH=0 group. A zero-length array throws
     * ArrayIndexOutOfBoundsException even for index 0.
     */
    public final ProcessorSchema1_Channel getUserChannel(int channelIndex_) {
        if (channelIndex_ > -1 && channelIndex_ < _userChannels.length) {
            return _userChannels[channelIndex_];
        }
        return _userChannels[0];
    }

    protected ProcessorSchema1_Channel[] getDefsChannels() {
        return _factoryChannels;
    }

    public final int getDefsChannelCount() {
        return _factoryChannels.length;
    }

    public final int getUserChannelCount() {
        return _userChannels.length;
    }

    /**
     * No range check, unlike getUserChannel: an index outside 0 to getDefsChannelCount()-1 throws.
     */
    public final ProcessorSchema1_Channel getDefsChannel(int index_) {
        return _factoryChannels[index_];
    }

    public final TDeviceList getDeviceList() {
        return _deviceList;
    }

    /**
     * Prefers the requested channel's volume block, then the first channel in array order that has
     * one, and returns null if none does.
     */
    public ProcessorSchema2_Blocks getUserVolumeBlock(int channel_) {

        // Index 0 skips this fast path, but the scan below checks index 0 first, so the result is
        // the same. Negative or too-large indices go straight to the scan.
        if( channel_ > 0 && _userChannels.length > channel_ ){
            ProcessorSchema2_Blocks userVolumeBlock = _userChannels[channel_].getUserVolumeBlock();
            if( userVolumeBlock != null  ){
                return userVolumeBlock;
            }
        }
        
        for (int i = 0; i < _userChannels.length; i++) {
            ProcessorSchema2_Blocks userVolumeBlock = _userChannels[i].getUserVolumeBlock();
            if (userVolumeBlock != null ) {
                return userVolumeBlock;
            }
        }
        return null;
    }

    /**
     * The device is added to this schema's list before TProcessor.create runs, so it stays listed
     * even if creation throws.
     */
    public TProcessor createProcessor(TDevice device_) {
        _deviceList.add(device_);
        return TProcessor.create(this, device_);
    }

    /**
     * Goes through getUserChannel, so an out-of-range index builds the group for channel index 0
     * instead of failing.
     */
    public void createUserGroup(TRProcessingControlPanel group_, int channelIndex_) {
        getUserChannel(channelIndex_).createUserGroup(group_);
    }

    /**
     * Visits factory channels in parse order. For the LM models and the fallback schemas the array
     * is empty and the panel gets nothing.
     */
    public void createDefsGroup(TPControlPanel_ProcessingDefs_CHPanel group_) {
        for (ProcessorSchema1_Channel channel : getDefsChannels()) {
            channel.createDefsGroup(group_);
        }
    }

    /**
     * Cuts the text into "CH=n[...]" groups, builds each group's Config array with
     * Config.createFrom, and wraps it in a channel with the number read from the header and the
     * name made by channelName_.
     */
    private ProcessorSchema1_Channel[] createChannels(String configuration_, Function<Integer, String> channelName_) {

        ArrayList<ProcessorSchema1_Channel> channelList = new ArrayList<ProcessorSchema1_Channel>();

        // Stops once no "CH=" remains, so any text after the last group without a header is
        // dropped.
        while (configuration_.contains("CH=")) {
            // The cut ends at the first ']', so no block text inside a group may contain ']'.
            // Every group must be closed: without a ']' the index becomes 0, the slice is empty
            // and the text never shrinks.
            int index = configuration_.indexOf("]") + 1;
            String chConf = configuration_.substring(0, index);
            configuration_ = configuration_.substring(index);

            // Config.createFrom receives the whole group, header included, as cut above.
            EBlockType.Config[] config = EBlockType.Config.createFrom(chConf);

            index = chConf.indexOf("[");
            // Skips exactly three characters for "CH=", so each group must start with it.
            // "CH=65[...]" gives "65". Any text before "CH=" in a slice ends up in the number, and
            // parseInt throws NumberFormatException.
            chConf = chConf.substring(3, index);
            int channelNumber = Integer.parseInt(chConf.trim());
            // The channel keeps the numeric value from its header, for example 16 becomes
            // "userCH16" for user text and 65 becomes "CH65" for factory text.
            ProcessorSchema1_Channel channel = new ProcessorSchema1_Channel(this, channelName_.apply(channelNumber), channelNumber, config);
            channelList.add(channel);

        }
        // Copies the list into an array in the same order, which keeps the index positions that
        // getUserChannel and getDefsChannel rely on.
        ProcessorSchema1_Channel[] arrays = new ProcessorSchema1_Channel[channelList.size()];
        for (int i = 0; i < channelList.size(); i++) {
            arrays[i] = channelList.get(i);
        }
        return arrays;
    }

}
