/*
 * Describes a device model: its id, name, socket type, processing schema, images for work, edit
 * and virtual views, and an optional filter from which a signal schema is built. A static map
 * registers models by id and serves lookups by id, by name and by input channel schema id. Two
 * built-in models stand for unhandled and still-discovering devices, and this class does not add
 * them to the map. Virtual devices are created and removed through each model's optional factory,
 * and those calls do nothing or return null when no factory is set.
 */
package br.com.ixnemex.adsp.gui.dev.devices.model;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDeviceAFMGHolder;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.ixnemex.afmg.AFMG_Handler;
import br.com.ixnemex.afmg.TRFir;

import dsp.schema.DSPSchema;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;

import x.gui.components.core.TXRgui;

public final class TModel {

    private final IVirtualFactory _virtualFactory;
    /**
     * These images must be initialized before the two built-in models below, because each built-in
     * model uses one of them for all three of its images.
     */
    public static final BufferedImage MODEL_UNHANDLED = TXRgui.getImageFromResource(TModel.class, "unhandled.png", true);
    public static final BufferedImage MODEL_DISCOVERING = TXRgui.getImageFromResource(TModel.class, "discovering.png", true);

    /**
     * Fallback model with id -1 and an empty name that getModelByName returns on a miss. It has no
     * filter and no factory, and it uses a single panel.
     */
    public static final TModel _modelUnhandled = new TModel(-1, "", -1, ProcessorSchema.getProcessorSchemaForUnhandled(),
                                                            null, MODEL_UNHANDLED, MODEL_UNHANDLED, MODEL_UNHANDLED,
                                                            null, 1, false, false);

    public static final TModel _modelDiscovering = new TModel(0, "discovering", -1, ProcessorSchema.getProcessorSchemaForDiscovering(),
                                                              null, MODEL_DISCOVERING, MODEL_DISCOVERING, MODEL_DISCOVERING,
                                                              null, 1, false, false);

    /**
     * The map is keyed by model id, so adding a model whose id is already present replaces the
     * earlier entry.
     */
    private static final HashMap<Integer, TModel> _modelList = new HashMap<>();

    public static void addModel(TModel m) {
        _modelList.put(m.getId(), m);
    }

    /**
     * Returns the map itself, so callers that change it change the registry.
     */
    public static HashMap<Integer, TModel> getModelList() {
        return _modelList;
    }

    public static TModel getModelUnhandled() {
        return _modelUnhandled;
    }

    public static TModel getModelDiscovering() {
        return _modelDiscovering;
    }

    public static TModel getById(int id_) {
        return _modelList.get(id_);
    }

    /**
     * Scans only models that have a filter and returns the first name whose input channel schema
     * id matches. HashMap iteration order is unspecified, so it is not defined which of several
     * matches wins. When nothing matches, it returns the fixed text "Desconhecido".
     */
    public static String getModelByInputChannelSchemaID(int inputChannelSchemaId_) {
        for (TModel model : _modelList.values()) {
            if (model.getTRFir() != null && model.getTRFir().getInputChannelSchemaId() == inputChannelSchemaId_) {
                return model.getName();
            }
        }
        return "Desconhecido";
    }

    /**
     * The comparison is exact and case-sensitive, and a null argument never matches. A miss yields
     * the unhandled model rather than null.
     */
    public static TModel getModelByName(String name_) {
        for (TModel model : _modelList.values()) {
            if (model.getName().equals(name_)) {
                return model;
            }
        }
        return _modelUnhandled;
    }

    /**
     * Processing ids share the model id space, so this is a plain id lookup that returns null when
     * the id is absent.
     */
    public static TModel getByProcessing(int _processingID_) {
        return getById(_processingID_);
    }

    @Override
    public String toString() {
        return _name;
    }

    private final int _id;
    private final String _name;
    private final int _socketType;
    private final ProcessorSchema _processing;
    private BufferedImage _editMode;
    private BufferedImage _workMode;
    private TRFir _trFir;
    private boolean _channelByPosition;
    private final int _panelCount;
    private boolean _isProcessor;
    private final boolean _enableVirtualAddition;

    static {
        // This block runs after both built-in models are constructed. The instance initializer of
        // _stringColor sets white during construction, so the unhandled model's red can only take
        // effect here, afterwards.
        _modelUnhandled.setStringColor(Color.red);
    }

    private Color _stringColor = Color.white;
    private BufferedImage _virtual;
    private final DSPSchema _dspSchema;

    public TModel(int id_,
                  String name_,
                  int socketType_,
                  ProcessorSchema processing_,
                  TRFir trFir_,
                  BufferedImage workMode,
                  BufferedImage editMode,
                  BufferedImage virtual_,
                  IVirtualFactory virtualFactory_,
                  int panelCount_,
                  boolean isProcessor_,
                  boolean enableVirtualAddition_) {
        _id = id_;
        _name = name_;
        _socketType = socketType_;
        _trFir = trFir_;
        _processing = processing_;

        // The signal schema exists only when a filter is given. It gets a fresh unique id, uses
        // the model name for both name arguments and takes the filter's input channel schema as
        // its input; otherwise getDSPSchema returns null.
        if (_trFir == null) {
            _dspSchema = null;
        } else {
            _dspSchema = new DSPSchema(AFMG_Handler.getUniqueId(), _name, _name, new ArrayList<>());
            _dspSchema.addToInputChannels(_trFir.getInputChannelSchema());
        }

        setImages(workMode, editMode, virtual_);
        _virtualFactory = virtualFactory_;
        _panelCount = panelCount_;
        _isProcessor = isProcessor_;
        _enableVirtualAddition = enableVirtualAddition_;
    }

    /**
     * Returns null for a model without a filter, which includes both built-in models.
     */
    public final TDeviceAFMGHolder createAFMGHolder() {
        TRFir trFir = getTRFir();

        if (trFir != null) {
            return new TDeviceAFMGHolder(trFir, getName());
        }

        return null;
    }

    public DSPSchema getDSPSchema() {
        return _dspSchema;
    }

    /**
     * Width and height are read from the work-mode image, so a non-null work image must have been
     * set through the constructor or setImages.
     */
    public final int getModelWidth() {
        return _workMode.getWidth();
    }

    public final int getModelHeight() {
        return _workMode.getHeight();
    }

    public final int getId() {
        return _id;
    }

    public final String getName() {
        return _name;
    }

    public final int getSocketType() {
        return _socketType;
    }

    public final void setImages(BufferedImage workMode_, BufferedImage editMode_, BufferedImage virtual_) {
        _workMode = workMode_;
        _editMode = editMode_;
        _virtual = virtual_;
    }

    public final BufferedImage getWorkMode() {
        return _workMode;
    }

    public final BufferedImage getEditMode() {
        return _editMode;
    }

    public final ProcessorSchema getProcessing() {
        return _processing;
    }

    private void setStringColor(Color stringColor_) {
        _stringColor = stringColor_;
    }

    public Color getStringColor() {
        return _stringColor;
    }

    public final BufferedImage getVirtual() {
        return _virtual;
    }

    public final TRFir getTRFir() {
        return _trFir;
    }

    /**
     * Passes sourceId_ as the factory's index and actAsPhysical as its primary flag. Returns null
     * when no factory was supplied, as with both built-in models.
     */
    public final TDevice createVirtualDevice(int sourceId_, boolean actAsPhysical) {
        return _virtualFactory == null ? null : _virtualFactory.createVirtualDevice(this, sourceId_, actAsPhysical);
    }

    public void removeVirtualDevice(TCPConnectionEndPoint endPoint_) {
        if (_virtualFactory != null) {
            _virtualFactory.removeVirtualDevice(endPoint_);
        }
    }

    public int getPanelCount() {
        return _panelCount;
    }

    public boolean isProcessor() {
        return _isProcessor;
    }

    public final boolean enableVirtual() {
        return _enableVirtualAddition;
    }

}
