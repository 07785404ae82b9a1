/*
 * Pairs an upper and a lower device with the FIR filter assigned to the lower one, and keeps a
 * per-filter figure for the FIR. When a FIR is set, its taps are copied into an array and run
 * through an FFT, and the average magnitude between 100 Hz and 10 kHz is stored as firSum.
 * getTJson and the TJson constructor write and read the same keys. A stream is restored only when
 * it was saved with a FIR; otherwise both devices and the FIR stay null. getFirName looks up the
 * filter's name by output channel schema id.
 */
package br.com.ixnemex.afmg;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.FIR;

import java.util.ArrayList;
import java.util.List;

import s.lib.json.TJson;

/**
 * Recebe as informações dos dois devices, que serão colocada em um device
 * virtual (o MMiamps).
 */
public final class FStream {

    /**
     * One TJson instance is reused: each getTJson call clears and refills it, so an earlier result
     * changes when the method is called again.
     */
    private final TJson json = new TJson();

    private Device _upper;
    private Device _lower;
    private FIR _fir;
    /**
     * Stays -1 until setFir runs.
     */
    private int _outputChannelSchemaId = -1; //usado para obter o nome da FIR

    private double[] tapArray;

    public FStream() {
    }

    public void setDevices(Device upper_, Device lower_) {
        _upper = upper_;
        _lower = lower_;
    }

    /**
     * Restores a stream from the keys written by getTJson. The types are read as enum names for
     * DeviceType.valueOf, and each tap is read as a trimmed string parsed to Double; setFir then
     * rebuilds the tap array and firSum.
     */
    FStream(final TJson stream_) {
        boolean hasFir = stream_.getBoolean("hasFir");
        if (hasFir) {

            int firSchemaId = stream_.getInt("firSchemaId");
            int upperId = stream_.getInt("upper.id");
            String upperName = stream_.getString("upper.name");
            String upperType = stream_.getEnum("upper.type");

            final int lowerId = stream_.getInt("lower.id");
            String lowerName = stream_.getString("lower.name");
            String lowerType = stream_.getEnum("lower.type");

            int outputSchemaId = stream_.getInt("outputSchemaId");

            boolean firEnabled = stream_.getBoolean("firEnabled");
            double sampleRate = stream_.getDouble("sampleRate");

            setDevices(
                    new Device(upperId, upperName, DeviceType.valueOf(upperType)),
                    new Device(lowerId, lowerName, DeviceType.valueOf(lowerType))
            );

            ArrayList<Double> tapList = new ArrayList<>();
            JsonArray array = stream_.getJsonArray("taps.array");
            array.forEach(t -> {
                tapList.add(Double.valueOf(t.getAsString().trim()));
            });

            setFir(new FIR(firSchemaId, firEnabled, tapList, sampleRate), outputSchemaId);
        }
    }

    @Override
    public String toString() {
        return "FStream "
                + _upper.getDisplayName()
                + " id "
                + _upper.getId()
                + "// firstream "
                + _lower.getDisplayName()
                + " id "
                + _lower.getId()
                + (_fir == null ? "" :
                        (
                        " firId "
                        + _fir.getFIRSchemaId()
                        + ", taps "
                        + _fir.getTaps().size()
                        + ", outputSchemaId  "
                        + _outputChannelSchemaId)
                );
    }

    Device getLower() {
        return _lower;
    }
    double firSum = 0;

    /**
     * In-place iterative radix-2 FFT. The length must be a power of two, as setFir always
     * provides. Indices are first put into bit-reversed order, using the top bits of
     * Integer.reverse; then butterflies run over blocks of size 2, 4, up to n. The twiddle factor
     * is advanced by complex multiplication instead of calling cos and sin at each step. The
     * inverse transform flips the sign of the angle and divides by n.
     */
    private static void fft(double[] real, double[] imag, boolean inverse) {
        int n = real.length;
        if (n == 0) {
            return;
        }
        int bits = (int) (Math.log(n) / Math.log(2));

        for (int i = 0; i < n; i++) {
            int j = Integer.reverse(i) >>> (32 - bits);
            if (j > i) {
                double tempReal = real[i];
                double tempImag = imag[i];
                real[i] = real[j];
                imag[i] = imag[j];
                real[j] = tempReal;
                imag[j] = tempImag;
            }
        }

        for (int len = 2; len <= n; len *= 2) {
            double angle = 2 * Math.PI / len * (inverse ? 1 : -1);
            double wReal = Math.cos(angle);
            double wImag = Math.sin(angle);

            for (int i = 0; i < n; i += len) {
                double curReal = 1;
                double curImag = 0;

                for (int j = 0; j < len / 2; j++) {
                    int u = i + j;
                    int v = i + j + len / 2;

                    double tReal = curReal * real[v] - curImag * imag[v];
                    double tImag = curReal * imag[v] + curImag * real[v];

                    real[v] = real[u] - tReal;
                    imag[v] = imag[u] - tImag;
                    real[u] += tReal;
                    imag[u] += tImag;

                    double newCurReal = curReal * wReal - curImag * wImag;
                    curImag = curReal * wImag + curImag * wReal;
                    curReal = newCurReal;
                }
            }
        }

        if (inverse) {
            for (int i = 0; i < n; i++) {
                real[i] /= n;
                imag[i] /= n;
            }
        }
    }

    /**
     * Stores the FIR and schema id, then computes firSum from the filter's frequency response.
     */
    void setFir(FIR fir, int outputChannelSchemaId_) {
        _fir = fir;
        _outputChannelSchemaId = outputChannelSchemaId_;

        List<Double> taps = _fir.getTaps();
        tapArray = new double[taps.size()];
        for (int i = 0; i < tapArray.length; i++) {
            tapArray[i] = taps.get(i);
        }

        // Sample rate (Fs)
        double sampleRate = _fir.getSampleRate();
        int n = tapArray.length;

        // Calculate FFT size (power of 2)
        int fftSize = 1;
        while (fftSize < n) {
            fftSize *= 2;
        }
        fftSize *= 2;  // Zero padding

        // Calculate FFT
        double[] real = new double[fftSize];
        double[] imag = new double[fftSize];
        for (int i = 0; i < n; i++) {
            real[i] = tapArray[i];
        }
        for (int i = n; i < fftSize; i++) {
            real[i] = 0;
        }
        for (int i = 0; i < fftSize; i++) {
            imag[i] = 0;
        }

        fft(real, imag, false);

        // Calculate magnitude frequency response within the frequency band
        double lowFreq = 100; // Lower frequency limit for the mask
        double highFreq = 10000; // Upper frequency limit for the mask
        // Bin k lies at k × sampleRate / fftSize. At 48000 Hz with 256 points that is 187.5 Hz per
        // bin, so bins 1 to 53 (187.5 to 9937.5 Hz) fall inside the band and bin 54 (10125 Hz)
        // does not.
        double freqResolution = sampleRate / fftSize;
        List<Double> magnitudes = new ArrayList<>();

        // Only the lower half of the bins is used, since real input gives a mirrored upper half.
        for (int k = 0; k < fftSize / 2; k++) {
            double freq = k * freqResolution;
            if (freq >= lowFreq && freq <= highFreq) {
                double mag = Math.sqrt(real[k] * real[k] + imag[k] * imag[k]);
                magnitudes.add(mag);
            }
        }

        // Calculate average magnitude
        double sum = 0;
        for (double mag : magnitudes) {
            sum += mag;
        }
        // The result is the mean magnitude of the bins inside the band, or 0 when no bin falls in
        // it, for example when the sample rate is so high that even bin 1 exceeds 10 kHz.
        firSum = magnitudes.isEmpty() ? 0 : sum / magnitudes.size();
    }

    int getOutputChannelSchemaId() {
        return _outputChannelSchemaId;
    }

    /**
     * Without a FIR only hasFir=false is written, and the devices are not saved.
     */
    TJson getTJson() {
        json.clear();

        json.addBoolean("hasFir", _fir != null);
        if (_fir != null) {
            json.addInt("outputSchemaId", _outputChannelSchemaId);

            json.addInt("upper.id", _upper.getId());
            json.addString("upper.name", _upper.getDisplayName());
            json.addEnum("upper.type", _upper.getType());

            json.addInt("lower.id", _lower.getId());
            json.addString("lower.name", _lower.getDisplayName());
            json.addEnum("lower.type", _lower.getType());

            json.addInt("firSchemaId", _fir.getFIRSchemaId());
            json.addBoolean("firEnabled", _fir.isEnabled());
            json.addDouble("sampleRate", _fir.getSampleRate());


            JsonArray array = new JsonArray();
            double sampleRate = _fir.getSampleRate();
            json.addString("sampleRate", Double.toString(sampleRate));
            List<Double> taps = _fir.getTaps();
            Gson parser = new Gson();
            taps.forEach(d -> {
                // Taps are written as JSON strings built by Double.toString, matching the
                // constructor, which reads each tap as a string and parses it.
                array.add(parser.toJsonTree(Double.toString(d)));
            });
            json.addElement("taps.array", array);
        }
        return json;
    }

    String getFirName() {
        return TRFir.getFirNameByOutputChannelSchemaId(_outputChannelSchemaId);
    }

    double[] getTapArray() {
        return tapArray;
    }

    double getFirSum() {
        return firSum;
    }

}
