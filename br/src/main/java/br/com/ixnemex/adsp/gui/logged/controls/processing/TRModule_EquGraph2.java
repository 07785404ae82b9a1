/*
 * Hosts an equalizer editing module made of a response graph, a list area holding the filter
 * slots, draggable filter buttons and a phase toggle. Filters are created by dropping a button on
 * the graph or by restoring JSON, and both paths go through createFilter. It builds a
 * type-specific TREqu whose callbacks route back to checkGUI, updateGraphOnFilterChanged and
 * doUpdateResult. updateProcessor_Block walks the slot array, copies each changing (or resynced)
 * filter's settings into one shared parameter list, pushes it to the processor block and feeds the
 * returned coefficients back to the filter for drawing. Bulk operations set _ignoreCheckGUI, then
 * finish with one checkGUI call.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREquPEQ;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREquResult;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREquSH_HIGH;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREquSH_LOW;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu_AllPass;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu_Crossover;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquButton;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquButtons;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquInput;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquListArea;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.EQUGraphicArea;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Equ;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.guiarea.TXRArea;

public final class TRModule_EquGraph2 extends TRModuleProc {

    /*PARAMETERS*/
    private final TXVarList _par;
    /**
     * Named entries of _par, fetched once in the constructor; updateProcessor_Block overwrites
     * them in place for each filter it sends, so the list carries one filter's settings at a time.
     */
    private final TXVar _parFilter;
    private final TXVar _parBoost;
    private final TXVar _parF;
    private final TXVar _parQ;
    private final TXVar _parBypass;
    private final TXVar _parN;
    private final TXVar _parOFFSET;
    private final TXVar _parChanged;
    private final TXVar _parSlope;
    private final TXVar _parPass;
    ///////////////////////////////////////////////////////////////
    private int _equOffSet = 0;
    /**
     * While true, checkGUI returns at once; it is raised around bulk list operations so checkGUI
     * calls made during them, such as from filters' requestUpdateGUI callbacks, are skipped and
     * replaced by a single call afterwards.
     */
    private boolean _ignoreCheckGUI;
    private int _atrasoWidth = 0;
    private float _viewFactor;
    private int _viewWidth;
    private int _viewHeight;
    /**
     * Optional input component placed below the list area; null until setEquInput is given one.
     */
    private TREquInput _equInput;
    /**
     * Receives the enable/disable state from updateEnableDisableCondition; while null that update
     * is skipped.
     */
    private TRProcessingControlPanel.InnerProcessingPacker _packer;
    private final Polygon _polygon = new Polygon();
    private TREquListArea _equListArea;
    public static final int MOD_74 = 74;
    private EQUGraphicArea _graphicArea;
    private final TXRButton _phase;
    private final TREquButtons _equButtons;
    private final TREquResult _result;
    /**
     * Stays false until the buttons panel exists, which keeps checkGUI inert during construction.
     */
    private final boolean _constructed;
    /**
     * Used at drag time to check the PROCESSING_CREATE permission before new filters are accepted.
     */
    private final TLoggedPanel _loggedPanel = ADSP.getInstance().getLoggedPanel();

    /**
     * Reads the slot count and first slot from the block configuration keys "equCount" and
     * "equStart" and delegates to the main constructor.
     */
    public TRModule_EquGraph2(ProcessorSchema2_Blocks processing_Block_, EBlockType.Config config_) {
        this(processing_Block_, config_.getInt("equCount"), config_.getInt("equStart"));
    }

    /**
     * Children are built in dependency order: phase toggle, graph, list area placed at the graph's
     * bottom edge, then the buttons, whose callbacks read the list area. The result curve comes
     * last because it needs the graph's view width; it is registered with the graph like any
     * filter so it is drawn with them.
     */
    public TRModule_EquGraph2(ProcessorSchema2_Blocks processing_Block_, int biquadCount_, int offset_) {
        super(1920, 54 + 651, processing_Block_, 0);
        ADSPConfig config = ADSPConfig.getInstance();
        ///////////////////////////////////////////////////////////////
        this._par = new TXVarList();
        this._parFilter = this._par.get("filter");
        this._parBoost = this._par.get("boost");
        this._parF = this._par.get("f");
        this._parQ = this._par.get("q");
        this._parBypass = this._par.get("bypass");
        this._parN = this._par.get("n");
        this._parOFFSET = this._par.get("offset");
        this._parChanged = this._par.get("changed");
        this._parSlope = this._par.get("slope");
        this._parPass = this._par.get("pass");
        ///////////////////////////////////////////////////////////////
        this.internalAddChild(this._phase = new TXRButton(-1, -1, NewLang.PHASE_SHOW.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_ACTIVE, TXEButtonType.BOOLEAN) {

            @Override
            protected void actionPerformed() {
                // Updates the toggle's label and the result curve, then reports a configuration
                // change, since the phase flag is saved by getTJson.
                TRModule_EquGraph2.this.setShowPhase(this.isActive());
                TRModule_EquGraph2.this.getControlGroup().configurationChanged();
            }
        });
        this.internalAddChild(this._graphicArea = new EQUGraphicArea(3, 3, this.getWidth() - 6, this.getHeight() - 148 - 3));
        ///////////////////////////////////////////////////////////////
        this.internalAddChild(this._equListArea = new TREquListArea(processing_Block_, this._graphicArea.getLeft(), this._graphicArea.toBottom(0), this._graphicArea.getWidth(), 74, biquadCount_, offset_));
        //////////////////////////////////////////////////////////////////
        this._equButtons = new TREquButtons(15, 48, processing_Block_.getBlockType()) {

            @Override
            protected boolean acceptNewFilters() {
                // New filters are accepted only when the user has PROCESSING_CREATE, the list area
                // still has room and the module is operational.
                return TRModule_EquGraph2.this._loggedPanel.hasPermissions(TPermission.PROCESSING_CREATE) && TRModule_EquGraph2.this._equListArea.acceptNewFilters() && TRModule_EquGraph2.this.isOperational();
            }

            @Override
            protected void doOnDragEnd(TXAreaDragControlListener<TREquButton> drag_) {
                // Translates the drag position to module coordinates by adding the graph's left
                // edge and bottom edge, then looks up the child under that point; only a drop on
                // the graph creates a filter.
                TXRArea child = TRModule_EquGraph2.this.getChildAt(TRModule_EquGraph2.this._graphicArea.getLeft() + drag_.getLeft(), TRModule_EquGraph2.this._graphicArea.toBottom(0) + drag_.getTop());
                if (child instanceof EQUGraphicArea && TRModule_EquGraph2.this.isOperational()) {//se eu soltei o iten sobre uma area de grafico
                    EEquFactory filterType = drag_.getDraggingList().get(0).getEquFactory();
                    // The horizontal pixel on the log frequency scale is the drag left minus the
                    // graph's left and 75, plus the buttons panel's left; for example 300 - 3 - 75
                    // + 15 = 237.
                    double frequency = LogArea.getFrequencyOfPixel(drag_.getLeft() - _graphicArea.getLeft() - 75 + TRModule_EquGraph2.this._equButtons.getLeft());
                    EBlockType blockType = drag_.getDraggingList().get(0).getBlockType();
                    // Asks the list area for the next free slot of the dragged block type; -1
                    // means none is free and the drop is ignored.
                    int nextAddress = TRModule_EquGraph2.this._equListArea.getNextIndex(blockType);
                    if (nextAddress > -1) {
                        // Passing qCent -1 selects the factory's default Q, the factory also
                        // supplies the default gain and adjusts the dropped frequency, and the new
                        // filter starts enabled.
                        TRModule_EquGraph2.this.createFilter(filterType, blockType, filterType.getFrequencyDef((int) frequency), filterType.getGainDef(), -1, true, nextAddress);
                    }
                }
            }

            ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            @Override
            protected boolean isEditing() {
                return ADSP.getInstance().getLoggedPanel().getWorkingPanel().isEditing() && TRModule_EquGraph2.this.isOperational();
            }
        };
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        this._constructed = true;
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        this._result = new TREquResult(this, this._graphicArea.getViewWidth());
        // The result curve is reset and its buffer built here so it exists before the first
        // checkGUI, which calls createBuffer again.
        this.getGraphicArea().addFilter(this._result);
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        this._result.resetPolygon();
        this._result.createBuffer();
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        this.checkGUI();
    }

    @Override
    protected void resizeNeed() {
        // Keeps the list area 3 pixels under the graph and the phase button 15 pixels under the
        // list area when the module is resized.
        this._equListArea.setPosition(3, this._graphicArea.toBottom(3));
        this._phase.setPosition(3, this._equListArea.toBottom(3) + 15);
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
    }

    /**
     * Removes every filter with GUI checks suppressed, then refreshes the GUI once.
     */
    public void clearEQU() {
        this._ignoreCheckGUI = true;
        this._equListArea.excludeAll();
        this._ignoreCheckGUI = false;
        this.checkGUI();
    }

    @Override
    public void reset(final String caller) {
        // Unlike resetAll, this path does not suppress checkGUI while the list area resets.
        this._equListArea.resetAll();
    }

    @Override
    public TJson getTJson() {
        // "equ.size" stores the full slot array length, empty slots included, and each occupied
        // slot is stored under "equ.index_" plus its position; with 4 slots and filters in slots 0
        // and 2 the keys are equ.size = 4, equ.index_0 and equ.index_2.
        TJson json = super.getTJson();
        //////////////////////////////////////////////////////////
        TREqu[] array = this._equListArea.getArray();
        json.addInt("equ.size", array.length);
        int count = 0;
        for (int i = 0; i < array.length; i++) {
            TREqu eq = array[i];
            if (eq != null) {
                TJson eqJson = eq.getTJson();
                json.addTJson("equ.index_" + i, eqJson);
            }
        }
        //////////////////////////////////////////////////////////
        json.addBoolean("phase", this._phase.isActive());
        return json;
    }

    @Override
    public void setTJson(final TJson json_) {
        if (json_ != null) {
            // Walks positions 0 to equ.size - 1 and skips those with no entry, which is how gaps
            // written by getTJson are handled.
            int equSize = json_.getInt("equ.size");
            for (int i = 0; i < equSize; i++) {
                TJson eqJson = json_.getTJson("equ.index_" + i);
                if (eqJson != null) {
                    TXLogFAKE.println("Opa, precisamos criar um EQU baseado nisso.");
                    TXLogFAKE.println(eqJson);
                    /////////////////////////////////////////////////////////////////
                    EEquFactory filterType = EEquFactory.valueOf(eqJson.getString("equType"));
                    EBlockType blockType = EBlockType.evaluate(eqJson.getEnum("blockType"));
                    int frequency = eqJson.getInt("freq");
                    // Gain is stored as an integer in hundredths, so a stored 350 becomes 3.5.
                    double gain = eqJson.getInt("gain") / 100D;
                    int qCent = eqJson.getInt("qcent");
                    boolean isEnabled = eqJson.getBoolean("isEnabled");
                    int index = eqJson.getInt("index");
                    // The slot comes from the stored "index", not from the loop position;
                    // createFilter returns null when the list refuses the filter, and then the
                    // remaining JSON is not applied.
                    TREqu filter = this.createFilter(filterType, blockType, frequency, gain, qCent, isEnabled, index);
                    if (filter != null) {
                        filter.setTJson(eqJson);
                    }
                }
            }
            // Restores the phase toggle after all filters have been rebuilt.
            this._phase.setActiveForced(json_.getBoolean("phase"), true);
        }
    }

    @Override
    protected void setChanging(final boolean changing_) {
        // Forwards the flag to every occupied slot; updateProcessor_Block only sends filters
        // marked changing unless a resync is in progress.
        TREqu[] array = this._equListArea.getArray();
        for (final TREqu equ : array) {
            if (equ != null) {
                equ.setChanging(changing_);
            }
        }
    }

    @Override
    public void updateProcessor_Block(final TProcessor_Block block_) {
//        Get all Equ filters from graph
        TREqu[] _equList = this._equListArea.getArray();
        for (int i = 0; i < _equList.length; i++) {
            TREqu eq = _equList[i];
            if (eq != null && (eq.isChanging() || this.isResync())) {
                // The processor filter number is the slot index plus the module's offset; with
                // offset 8, slot 2 is sent as filter 10.
                int n = i + this._equOffSet;
                eq.getIndex();
                this._parN.setInteger(n);
                this._parOFFSET.setInteger(this._equOffSet);
                this._parFilter.setInteger(eq.getBiquadFilterType().getId());
                this._parBoost.setBigDecimal(eq.getGain());
                this._parF.setInteger(eq.getFreq());
                this._parQ.setBigDecimal(eq.getQ());
                // Bypass is the inverse of the filter's enabled state, and "changed" carries
                // isValid.
                this._parBypass.setBoolean(!eq.getInput().isFilterEnabled());
                this._parChanged.setBoolean(eq.isValid());
                ECrossover_SlopeValues slope = eq.getSlope();
                // Slope and pass are written only when the filter has them; otherwise _par keeps
                // the value written for an earlier filter.
                if (slope != null) {
                    this._parSlope.setBigDecimal(slope.getItem().intValue());
                }
                TFilter.EPass pass = eq.getPass();
                if (pass != null) {
                    this._parPass.setInteger(pass.getId());
                }
                // The cast requires block_ to be a TProcessor_Block_Equ; any other type throws
                // ClassCastException before the update is sent.
                TProcessor_Block_Equ processorBlock = (TProcessor_Block_Equ) block_;
                block_.updateOperation(this._par);
                ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                if (eq.needUpdateScreen()) {
                    this._result.resetPolygon();
                    try {
                        double[][] coefs = processorBlock.getCoefs(this._par);
                        // Crossover filters receive the whole coefficient array in one call, while
                        // the other types receive each row separately.
                        if (eq.getEquFactory() == EEquFactory.CROSSOVER_LPF || eq.getEquFactory() == EEquFactory.CROSSOVER_HPF) {
                            eq.updateCoefsMultiple(coefs, this.isResync());
                        } else {
                            for (final double[] d : coefs) {
                                eq.updateCoefs2(d, this.isResync());
                            }
                        }
                    } catch (final Exception ex) {
                        TXLogFAKE.println("exception " + ex.toString());
                    }
                    eq.setNeedUpdateScreen(false);
                }
            }
        }
    }

    /**
     * Base added to each slot index in updateProcessor_Block; set it before that method runs.
     */
    public void setEquOffset(final int equOffSet_) {
        this._equOffSet = equOffSet_;
    }

    /**
     * Define o componente de entrada exibido abaixo da lista de filtros.
     *
     * @param equInput_
     */
    public void setEquInput(TREquInput equInput_) {
        // Removes any previous input so only one is attached at a time.
        if (this._equInput != null) {
            this.removeChild(this._equInput);
        }
        this._equInput = equInput_;
        if (this._equInput != null) {
            addChild(this._equInput);
            // Fills the space right of the phase button and below the list area, with 3-pixel
            // margins.
            this._equInput.setBounds(this._phase.toRight(3), this._equListArea.toBottom(3), this.getWidth() - this._phase.toRight(3) - 3, this.getHeight() - this._equListArea.toBottom(3) - 3);
        }
    }

    /**
     * Builds the TREqu subclass for the type; qCent -1 selects that factory's default Q. Each
     * variant wires the same three callbacks back into this module. A type with no case leaves
     * filter null, so addFilter returns null.
     */
    private TREqu createFilter(final EEquFactory filterType_, final EBlockType blockType_, final int frequency_, final double gain_, final int qCent_, final boolean isFilterEnabled_, final int index) {
        TREqu filter = null;
        switch (filterType_) {
            case PEQ:
                filter = new TREquPEQ(this, frequency_, gain_, qCent_ == -1 ? EEquFactory.PEQ.getQcentDef() : qCent_, this._graphicArea.getViewWidth(), index, blockType_) {

                    @Override
                    protected final void requestUpdateGUI() {
                        TRModule_EquGraph2.this.checkGUI();
                    }

                    @Override
                    protected final void onChanged() {
                        TRModule_EquGraph2.this.updateGraphOnFilterChanged();
                    }

                    @Override
                    protected void updateResult(final int point_, final int oldGain_, final int newGain_, final int oldPhase_, final int newPhase_) {
                        TRModule_EquGraph2.this.doUpdateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
                    }
                };
                break;
            case SHELV_HIGH:
                filter = new TREquSH_HIGH(this, frequency_, gain_, qCent_ == -1 ? EEquFactory.SHELV_HIGH.getQcentDef() : qCent_, this._graphicArea.getViewWidth(), index, blockType_) {

                    @Override
                    protected final void requestUpdateGUI() {
                        TRModule_EquGraph2.this.checkGUI();
                    }

                    @Override
                    protected final void onChanged() {
                        TRModule_EquGraph2.this.updateGraphOnFilterChanged();
                    }

                    @Override
                    protected void updateResult(final int point_, final int oldGain_, final int newGain_, final int oldPhase_, final int newPhase_) {
                        TRModule_EquGraph2.this.doUpdateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
                    }
                };
                break;
            case SHELV_LOW:
                filter = new TREquSH_LOW(this, frequency_, gain_, qCent_ == -1 ? EEquFactory.SHELV_LOW.getQcentDef() : qCent_, this._graphicArea.getViewWidth(), index, blockType_) {

                    @Override
                    protected final void requestUpdateGUI() {
                        TRModule_EquGraph2.this.checkGUI();
                    }

                    @Override
                    protected final void onChanged() {
                        TRModule_EquGraph2.this.updateGraphOnFilterChanged();
                    }

                    @Override
                    protected void updateResult(final int point_, final int oldGain_, final int newGain_, final int oldPhase_, final int newPhase_) {
                        TRModule_EquGraph2.this.doUpdateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
                    }
                };
                break;
            case ALLPASS1:
            case ALLPASS2:
                // Both all-pass orders share one class, which receives the factory type to tell
                // them apart.
                int qcentDef = qCent_ == -1 ? filterType_.getQcentDef() : qCent_;
                filter = new TREqu_AllPass(this, filterType_, frequency_, gain_, qcentDef, this._graphicArea.getViewWidth(), index, blockType_) {

                    @Override
                    protected final void requestUpdateGUI() {
                        TRModule_EquGraph2.this.checkGUI();
                    }

                    @Override
                    protected final void onChanged() {
                        TRModule_EquGraph2.this.updateGraphOnFilterChanged();
                    }

                    @Override
                    protected void updateResult(final int point_, final int oldGain_, final int newGain_, final int oldPhase_, final int newPhase_) {
                        TRModule_EquGraph2.this.doUpdateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
                    }
                };
                break;
            case CROSSOVER_LPF:
            case CROSSOVER_HPF:
                filter = new TREqu_Crossover(this, filterType_, frequency_, gain_, qCent_ == -1 ? filterType_.getQcentDef() : qCent_, this._graphicArea.getViewWidth(), index, blockType_) {

                    @Override
                    protected final void requestUpdateGUI() {
                        TRModule_EquGraph2.this.checkGUI();
                    }

                    @Override
                    protected final void onChanged() {
                        TRModule_EquGraph2.this.updateGraphOnFilterChanged();
                    }

                    @Override
                    protected void updateResult(final int point_, final int oldGain_, final int newGain_, final int oldPhase_, final int newPhase_) {
                        TRModule_EquGraph2.this.doUpdateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
                    }
                };
                break;
            default:
                break;
        }
        if (filter != null) {
            // Applied before the filter is added so the list and graph see its final enabled
            // state.
            filter.setFilterEnabled(isFilterEnabled_);
        }
        return this.addFilter(filter, blockType_);
    }

    /**
     * The list area decides whether the filter fits. On success the filter is drawn, selected and
     * marked changing, so the next updateProcessor_Block sends it, and the result curve is
     * rebuilt. checkGUI runs even when the filter is refused; the method returns the filter, or
     * null if it was not added.
     */
    private TREqu addFilter(final TREqu filter_, final EBlockType blockType_) {
        boolean toReturn = false;
        if (filter_ != null) {
            toReturn = this.getEquList().addFilter(filter_, blockType_);
            if (toReturn) {
                this.addFilterToGraph(filter_);
                filter_.setSelected(true);
                filter_.setChanging(true);
                this.updateGraphOnFilterChanged();
            }
        }
        this.checkGUI();
        return toReturn ? filter_ : null;
    }

    public void addFilterToGraph(final TREqu filter_) {
        // Adds the filter to the graph so it is drawn there.
        this.getGraphicArea().addFilter(filter_);
    }

    /**
     * Chamado todas as vezes em que um filtro novo eh criado ou em que
     * parametros de um filtro existente mudam.
     */
    public final void updateGraphOnFilterChanged() {
        // doOnChanged runs between resetting the result polygon and rebuilding its buffer, so the
        // redraw reflects the change.
        this._result.resetPolygon();
        this.doOnChanged();
        this._result.createBuffer();
    }

    /**
     * Representa uma condicao padrao de habilitacao ou desabilitacao da maioria
     * dos elementos na GUI.
     */
    boolean hasEqu() {
        // True as soon as any slot is occupied.
        for (final TREqu _equ : this._equListArea.getArray()) {
            if (_equ != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Atualiza o estado da GUI.
     */
    @Override
    public void checkGUI() {
        // Skipped while suppressed, and before construction finishes because the buttons and
        // result do not exist yet.
        if (this._ignoreCheckGUI) {
            return;
        }
        if (this._constructed) {
            TREqu[] list = this._equListArea.getArray();
            // Passes false, so the packer state depends only on the filters themselves.
            this.updateEnableDisableCondition(false);
            //encontrar o proximo selecionado
            for (final TREqu equ : list) {
                if (equ != null) {
                    if (equ.isSelected()) {
                        equ.moveToTop(true);
                        break;
                    }
                }
            }
            this._result.createBuffer();
            // Button enablement follows only the list area's room here; the permission check
            // happens in acceptNewFilters at drag time.
            this._equButtons.setEnabled(this._equListArea.acceptNewFilters());
        }
    }

    public final TREquListArea getEquList() {
        return this._equListArea;
    }

    public EQUGraphicArea getGraphicArea() {
        return this._graphicArea;
    }

    /**
     * Retorna a imagem desenhada para ser exibida na GUI resumida (mini).
     */
    BufferedImage getMiniBuffer() {
        // Reads the compact image from the result curve.
        return this._result.getMiniBuffer();
    }

    void setShowPhase(final boolean showPhase_) {
        // The label names the next action, so while the phase is shown it reads as the hide text.
        this._phase.setText(showPhase_ ? NewLang.PHASE_HIDE.getValue() : NewLang.PHASE_SHOW.getValue());
        this._result.setShowPhase(showPhase_);
    }

    /**
     * Configura o host externo
     *
     * @param packer_
     */
    void setPacker(final TRProcessingControlPanel.InnerProcessingPacker packer_) {
        // Refreshes at once so the new packer receives the current enable state.
        this._packer = packer_;
        this.checkGUI();
    }

    void setFilterEnabledDisabled_ALL(final boolean isEnabled_) {
        // Same suppression pattern as clearEQU: one checkGUI after the bulk change.
        this._ignoreCheckGUI = true;
        this._equListArea.setFiltersEnabledDisabled_ALL(isEnabled_);
        this._ignoreCheckGUI = false;
        this.checkGUI();
    }

    /**
     * Reseta todos os filtros EQU em tela...
     */
    void resetAll() {
        // Resets every filter with GUI checks suppressed, then refreshes once.
        this._ignoreCheckGUI = true;
        this._equListArea.resetAll();
        this._ignoreCheckGUI = false;
        this.checkGUI();
    }

    protected final TREquButtons getButtons() {
        return this._equButtons;
    }

    public TREquResult getResult() {
        return this._result;
    }

    public final void doUpdateResult(final int point_, final int oldGain_, final int newGain_, final int oldPhase_, final int newPhase_) {
        // Called from each filter's updateResult callback; the point and its old and new gain and
        // phase values are passed to the result curve unchanged.
        this._result.updateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
    }

    public final void updateEnableDisableCondition(final boolean externalCondition_) {
        // An externalCondition_ of true forces both flags on. Otherwise the first flag means any
        // filter exists and the second means any filter reports isEnabled, so a single filter that
        // is not enabled gives updateGUI(true, false).
        boolean hasFilter = this.hasEqu();
        TREqu[] list = this._equListArea.getArray();
        boolean hasAnyEnabled = false;
        for (final TREqu equ : list) {
            if (equ != null) {
                if (equ.isEnabled()) {//condicao padrao de habilitacao de elementos
                    hasAnyEnabled = true;
                    break;
                }
            }
        }
        if (this._packer != null) {
            this._packer.updateGUI(hasFilter || externalCondition_, hasAnyEnabled || externalCondition_);
        }
    }
}
