/*
 * Evaluates a function defined by a table of samples. The constructor reads the dictionary
 * entries, works out default Encode and Decode pairs, checks the sample width and table size,
 * reads the packed sample bytes when the dictionary is a stream, and caches scales, sizes and
 * strides. compute maps each input into table index space, picks two neighbouring indices per
 * dimension, interpolates the corner samples linearly and maps the raw result through Decode.
 * readSample unpacks one sample, high bits first.
 */
package com.nortatix.publishor;

import com.nortatix.core.Strings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is responsible for creating a sampled function.
 * Sampled functions define function behavior using a table of function values (samples) arranged in rectangular array(s)
 * in the stream's data. The function's input values are restricted to a specific rectangular domain establishing a boundary for the table's
 * contents. Output values are determined by interpolating between sample values contained in the table.
 */
public class SampledFunction
  extends PdfFunction {
  // Instance variables
  public float[][] encode;
  /**
   * When Decode is absent, this is the very same array object as range, so a change to either
   * shows in both.
   */
  public float[][] decode;
  public byte order;
  public byte[] samples;
  /**
   * These cached fields are set only in the constructor and are transient; equals and hashCode
   * ignore them.
   */
  private transient float[] encodeScale;
  private transient float[] decodeScale;
  private transient int[] sizes;
  /**
   * strides[i] is the number of sample points in dimensions 0..i, so the last entry is the point
   * count of the whole table.
   */
  private transient int[] strides;
  private transient int bitsPerSample;
  private transient long maxSample;

  /**
   * Constructor
   *
   * @param function function dictionary; when it is a stream, the samples are read from it
   * @throws PdfException if the sample data cannot be read
   */
  public SampledFunction(PdfDictionary function) throws PdfException {
    // Super constructor
    super(function);
    // Custom keys
    PdfArray sizeKey = function.getArray("Size");
    PdfLong bps = function.getInteger("BitsPerSample");
    PdfLong orderKey = function.getInteger("Order");
    PdfArray encodeKey = function.getArray("Encode");
    PdfArray decodeKey = function.getArray("Decode");
    // Assign order
    if (orderKey != null) {
      this.order = orderKey.byteValue();
    }
    else {
      this.order = 1;
    }
    // Encode
    this.encode = new float[this.domain.length][2];
    // The default Encode maps the domain onto the full index range: a Size of 11 gives [0, 10].
    if (encodeKey == null) {
      for (int i = 0; i < this.domain.length; i++) {
        this.encode[i][0] = 0.0F;
        this.encode[i][1] = sizeKey.getInteger(i).intValue() - 1;
      }
    }
    else {
      int ptr = 0;
      for (int i = 0; i < this.encode.length; i++) {
        this.encode[i][0] = encodeKey.getNumber(ptr++).floatValue();
        this.encode[i][1] = encodeKey.getNumber(ptr++).floatValue();
      }
    }
    // Decode
    if (decodeKey == null) {
      this.decode = this.range;
    }
    else {
      this.decode = new float[this.range.length][2];
      int ptr = 0;
      for (int i = 0; i < this.decode.length; i++) {
        this.decode[i][0] = decodeKey.getNumber(ptr++).floatValue();
        this.decode[i][1] = decodeKey.getNumber(ptr++).floatValue();
      }
    }
    // Instance variables
    this.bitsPerSample = bps.intValue();
    switch (this.bitsPerSample) {
      case 1:
      case 2:
      case 4:
      case 8:
      case 12:
      case 16:
      case 24:
      case 32:
        break;
      default:
        throw new PdfException("PDFSampledFuntion:<init>:Invalid number of bits/sample:" +
          this.bitsPerSample);
    }
    // Shifting a long keeps 32-bit samples from wrapping: the maximum there is 4294967295, and 255
    // for 8 bits.
    this.maxSample = (1L << this.bitsPerSample) - 1;
    this.sizes = new int[sizeKey.size()];
    this.strides = new int[sizeKey.size()];
    for (int i = 0; i < this.sizes.length; i++) {
      int size = sizeKey.getNumber(i).intValue();
      if (size < 1) {
        throw new PdfException("PDFSampledFuntion:<init>:Invalid size:" + size);
      }
      this.sizes[i] = size - 1;
    }
    long stride = 1;
    // Running product, checked so that each stride fits an int: Size [3, 4] gives strides [3, 12].
    for (int i = 0; i < this.strides.length; i++) {
      stride *= this.sizes[i] + 1L;
      if (stride > Integer.MAX_VALUE) {
        throw new PdfException("PDFSampledFuntion:<init>:Invalid sample table size:" + stride);
      }
      this.strides[i] = (int)stride;
    }
    if (function instanceof PdfStream) {
      PdfStream pdfStream = (PdfStream)function;
      // Decode the stream
      long sampleCount = ((long)this.strides[this.strides.length - 1]) * this.decode.length;
      // Bits are rounded up to whole bytes: three 12-bit samples need 36 bits, so five bytes.
      long byteCount = ((this.bitsPerSample * sampleCount) + 7) / 8;
      if (byteCount > Integer.MAX_VALUE) {
        throw new PdfException("PDFSampledFuntion:<init>:Invalid sample table size:" + byteCount);
      }
      InputStream inputStream = pdfStream.openStream(true);
      try {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        long remaining = byteCount;
        // Reads at most byteCount bytes and stops early at end of stream, so samples may be
        // shorter; sampleByte treats missing bytes as zero.
        for (int read; (remaining > 0)
          && ((read = inputStream.read(buffer, 0, (int)Math.min(buffer.length, remaining))) >= 0);
          remaining -= read) {
          data.write(buffer, 0, read);
        }
        this.samples = data.toByteArray();
      }
      catch (IOException ex) {
        throw new PdfException("PDFSampledFuntion:<init>:Sample data read failed", ex);
      }
      finally {
        IoUtils.closeInputStream(inputStream);
      }
    }
    // Compute scales
    this.encodeScale = new float[this.domain.length];
    this.decodeScale = new float[this.decode.length];
    for (int i = 0; i < this.encode.length; i++) {
      // Float division does not throw, so a zero-width domain gives an infinite or NaN scale;
      // domain [0, 1] with Encode [0, 10] gives 10.
      this.encodeScale[i] = (this.encode[i][1] - this.encode[i][0]) / (this.domain[i][1] - this.domain[i][0]);
    }
    for (int i = 0; i < this.decode.length; i++) {
      // A raw sample s later maps to decode[i][0] + s * scale: with 8 bits and Decode [0, 1], 255
      // becomes 1.0.
      this.decodeScale[i] = (this.decode[i][1] - this.decode[i][0]) / this.maxSample;
    }
  }
  public boolean equals(Object target) {
    if (!(target instanceof SampledFunction)) {
      return false;
    }
    SampledFunction that = (SampledFunction)target;
    return
      super.equals(target)
        && ObjectUtil.equalObjects(this.encode, that.encode)
        && ObjectUtil.equalObjects(this.decode, that.decode)
        && ObjectUtil.equalBytes(this.order, that.order)
        && ObjectUtil.equalObjects(this.samples, that.samples);
  }
  public int hashCode() {
    return
      super.hashCode()
        + ObjectUtil.hashValue(this.encode)
        + ObjectUtil.hashValue(this.decode)
        + ObjectUtil.hashByte(this.order)
        + ObjectUtil.hashValue(this.samples);
  }
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("<pdfSampledFunction>");
    sb.append(Strings.toXML("order", this.order));
    sb.append(">");
    sb.append(super.toString());
    sb.append("</pdfSampledFunction");
    return sb.toString();
  }
  //  Supertype Methods
  public float[] compute(float[] input, float[] output) {
    float[] interpolatedInput = new float[input.length];
    int[] minSampleInput = new int[input.length];
    int[] maxSampleInput = new int[input.length];
    // Prepare input
    for (int i = 0; i < input.length; i++) {
      // The input goes through clipInput and then into index space: with domain [0, 1] and Encode
      // [0, 10], 0.35 becomes 3.5.
      float currentInput = this.linearMap(this.clipInput(i, input[i]), this.domain[i][0],
        this.encodeScale[i], this.encode[i][0]);
      // The index is clamped into [0, sizes[i]] before its neighbours are picked.
      if (currentInput < 0.0F) {
        currentInput = 0.0F;
      }
      else if (currentInput > this.sizes[i]) {
        currentInput = this.sizes[i];
      }
      int intCurrentInput = (int)Math.floor(currentInput);
      interpolatedInput[i] = currentInput;
      minSampleInput[i] = intCurrentInput;
      // An exact index still needs two distinct neighbours for mapRange: 0 pairs with 1, and any
      // other k pairs with k-1, which keeps the top index sizes[i] from needing sizes[i] + 1. So
      // 3.0 gives 2 and 3, while 3.5 gives 3 and 4.
      if (intCurrentInput == currentInput) {
        if (intCurrentInput == 0) {
          maxSampleInput[i] = ++intCurrentInput;
        }
        else {
          maxSampleInput[i] = intCurrentInput;
          minSampleInput[i] = --intCurrentInput;
        }
      }
      else {
        maxSampleInput[i] = ++intCurrentInput;
      }
    }
    // Interpolate output
    for (int i = 0, outputCount = this.getOutputCount(); i < outputCount; i++) {
      // The interpolated raw sample goes through the Decode mapping and then clipOutput; output is
      // filled in place and must hold getOutputCount values.
      output[i] = this.clipOutput(i, this.linearMap(this.interpolateCorners(i, interpolatedInput,
        minSampleInput, maxSampleInput), 0.0F, this.decodeScale[i], this.decode[i][0]));
    }
    return output;
  }
  //  Methods
  private float linearMap(float value, float originalScale, float scale, float offset) {
    return (((value - originalScale) * scale) + offset);
  }
  private float mapRange(float value, float originalMin, float originalMax,
    float newMin, float newMax) {
    // Straight-line interpolation; compute always passes distinct originalMin and originalMax, so
    // the denominator is never zero.
    return (((value - originalMin) * (newMax - newMin)) / (originalMax - originalMin))
      + newMin;
  }
  private long readSample(int n, int[] position) {
    // Flattens the position: dimension 0 steps by 1 and dimension i by strides[i-1], so with
    // strides [3, 12] the point (2, 1) is at 5.
    int pos = position[0];
    for (int i = 1; i < position.length; i++) {
      pos += position[i] * this.strides[i - 1];
    }
    // Outputs are interleaved per point, so output n of point p is sample p * outputCount + n.
    long offset = ((long)pos * this.getOutputCount()) + n;
    // Get start offset
    long startShift = (offset * this.bitsPerSample);
    int startByte = (int)(startShift / 8);
    int bitShift = (int)(startShift % 8);
    // Switch on bits per sample
    switch (this.bitsPerSample) {
      // Widths 1, 2 and 4 divide 8, so a sample never spans two bytes; shifting by 8 - width -
      // bitShift brings it to the low bits, e.g. a 2-bit sample at bitShift 4 shifts by 2.
      case 1:
        return
          (this.sampleByte(startByte) >> (7 - bitShift)) & 1;
      case 2:
        return
          (this.sampleByte(startByte) >> (6 - bitShift)) & 3;
      case 4:
        return
          (this.sampleByte(startByte) >> (4 - bitShift)) & 15;
      case 8:
        return
          this.sampleByte(startByte) & 255;
      case 12:
        // A 12-bit sample starts at bit 0 or 4 of a byte: offset 3 gives bit 36, so the sample is
        // the low nibble of byte 4 plus all of byte 5.
        if (bitShift == 0) {
          return
            ((this.sampleByte(startByte) & 255) << 4)
              | ((this.sampleByte(startByte + 1) & 255) >> 4);
        }
        else {
          return
            ((this.sampleByte(startByte) & 15) << 8)
              | (this.sampleByte(startByte + 1) & 255);
        }
      case 16:
        return
          ((this.sampleByte(startByte) & 255) << 8)
            | (this.sampleByte(startByte + 1) & 255);
      case 24:
        return
          ((this.sampleByte(startByte) & 255) << 16)
            | ((this.sampleByte(startByte + 1) & 255) << 8)
            | (this.sampleByte(startByte + 2) & 255);
      case 32:
        // 255L makes the top byte's shift a long, so a set high bit does not turn the result
        // negative.
        return
          ((this.sampleByte(startByte) & 255L) << 24)
            | ((this.sampleByte(startByte + 1) & 255) << 16)
            | ((this.sampleByte(startByte + 2) & 255) << 8)
            | (this.sampleByte(startByte + 3) & 255);
      default:
        throw new Error("PDFSampledFunction:sample:Invalid number of bits/sample:" +
          this.bitsPerSample);
    }
  }
  private int sampleByte(int index) {
    // Indexes outside the table read as 0, which covers short sample data.
    return (index >= 0) && (index < this.samples.length) ? this.samples[index] : 0;
  }
  private float interpolateCorners(int n, float[] input, int[] minInput, int[] maxInput) {
    float output;
    // Only one or two input dimensions are handled; more raise an Error.
    switch (input.length) {
      case 1:
        output =
          this.mapRange(
            input[0],
            minInput[0],
            maxInput[0],
            this.readSample(n, minInput),
            this.readSample(n, maxInput));
        break;
      case 2:
        int[] searchPoint1 = new int[2];
        int[] searchPoint2 = new int[2];
        // Next row of sample in first dimension at same column in second
        searchPoint1[0] = maxInput[0];
        searchPoint1[1] = minInput[1];
        searchPoint2[0] = minInput[0];
        searchPoint2[1] = maxInput[1];
        // minPoint interpolates along dimension 0 on row minInput[1] and maxPoint on row
        // maxInput[1], and the last step blends the two along dimension 1.
        float minPoint =
          this.mapRange(
            input[0],
            minInput[0],
            maxInput[0],
            this.readSample(n, minInput),
            this.readSample(n, searchPoint1));
        float maxPoint =
          this.mapRange(
            input[0],
            minInput[0],
            maxInput[0],
            this.readSample(n, searchPoint2),
            this.readSample(n, maxInput));
        output = this.mapRange(input[1], minInput[1], maxInput[1], minPoint, maxPoint);
        break;
      default:
        throw new Error("PDFSampledFunction:sample:Invalid dimensionality:" + input.length);
    }
    return output;
  }
}
