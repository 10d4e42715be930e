/*
 * Scales images with a three-lobe Lanczos filter in two separable passes. resample picks or builds
 * a destination DirectColorModel and calls resampleRaster. That method decodes source pixels to
 * RGBA ints and writes weighted sums along each row, then down each column. When both sizes
 * change, the first pass fills an intermediate raster of destination width and source height.
 * getContributions turns lanczosWeight into per-output lists of source indexes and weights, cached
 * by size pair in a lock-guarded static map. The raster filter uses the constructor's colour
 * models; the image filter picks its own.
 */
package com.nortatix.publishor;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class LanczosResampler extends AbstractScaleOp {
   /**
    * This is the kernel's half-width in source samples. lanczosWeight and the upscaling branch of
    * getContributions use the same 3 as a literal.
    */
   public static final float FILTER_SUPPORT = 3.0F;
   /**
    * Maps a (source length, destination length) pair to its ContributionRow array. Every access is
    * inside getContributions' synchronized block, and entries are never removed.
    */
   private static final Map contributionCache = new HashMap();
   private static final byte MODE_A = 0;
   private static final byte MODE_B = 1;
   private static final byte MODE_C = 2;
   private static final byte MODE_D = 3;
   private static final short MAX_CHANNEL_VALUE = 255;
   /**
    * Only the raster-level filter reads these. The BufferedImage filter works from the images' own
    * colour models.
    */
   public ColorModel sourceModel;
   public ColorModel destModel;

   public LanczosResampler(double xScale, double yScale, Map hints, ColorModel sourceModel, ColorModel destModel) {
      super(hints, xScale, yScale);
      this.sourceModel = sourceModel;
      this.destModel = destModel;
   }

   /**
    * Uses the scale factors held by the superclass. A null dest yields a new image of the scaled
    * size.
    */
   public BufferedImage filter(BufferedImage source, BufferedImage dest) {
      return resample(source, dest, scaleX, scaleY);
   }

   /**
    * Reads the image at args[0] and scales it by args[2] across (0.3 when absent) and by args[3]
    * down (the across factor when absent). It then writes the result to args[1] in the input's
    * format.
    */
   public static void main(String[] args) throws Throwable {
      String inputPath = args[0];
      String outputPath = args[1];
      double xScale = args.length > 2?Double.parseDouble(args[2]):0.3D;
      double yScale = args.length > 3?Double.parseDouble(args[3]):xScale;
      FileInputStream input = new FileInputStream(inputPath);
      OutputStream output = new FileOutputStream(outputPath);
      DrawableImage image = ImageLoader.getImage(inputPath, input, true);
      BufferedImage bufferedImage = ImageLoader.toBufferedImage(image, image.getFormatName());
      // Null colour models are harmless here because the BufferedImage filter never reads them.
      LanczosResampler resampler = new LanczosResampler(xScale, yScale, (Map)null, (ColorModel)null, (ColorModel)null);
      ImageLoader.writeImage(resampler.filter(bufferedImage, (BufferedImage)null), image.getFormatName(), (ImageOptions)null, output);
      output.close();
   }

   /**
    * A three-lobe Lanczos kernel, symmetric in x and zero from |x| = 3 outward. For example, x =
    * 0.5 gives 0.6366 * 0.9549 = 0.6079, while x = 1.5 gives -0.2122 * 0.6366 = -0.1351, a
    * negative lobe.
    */
   public static double lanczosWeight(double x) {
      if(x < 0.0D) {
         x = -x;
      }

      return x < 3.0D?sinc(x) * sinc(x / 3.0D):0.0D;
   }

   /**
    * At x = 0 this returns the limit 1 instead of dividing zero by zero. At whole non-zero x the
    * result is only about zero, since Math.sin(pi * n) is not exactly 0 in double arithmetic.
    */
   public static double sinc(double x) {
      return x != 0.0D?Math.sin(3.141592653589793D * x) / (3.141592653589793D * x):1.0D;
   }

   /**
    * With dest null, the result is a new image of (int)(width * scaleX) by (int)(height * scaleY);
    * for example, 640 x 480 at 0.3 gives 192 x 144. Otherwise dest's raster is filled at its own
    * size and dest itself is returned.
    */
   public static BufferedImage resample(BufferedImage source, BufferedImage dest, double scaleX, double scaleY) {
      Raster sourceRaster = source.getRaster();
      ColorModel sourceColorModel = source.getColorModel();
      WritableRaster destRaster = null;
      ColorModel destColorModel;
      boolean isAlphaPremultiplied;
      if(dest == null) {
         int numComponents = sourceColorModel.getNumComponents();
         boolean hasTransparentPixel = false;
         // More than three source components, or an indexed model with a transparent entry, means
         // alpha must be kept, so the new model gets an alpha mask.
         if(numComponents > 3 || sourceColorModel instanceof IndexColorModel && ((IndexColorModel)sourceColorModel).getTransparentPixel() > -1) {
            hasTransparentPixel = true;
         }

         if(hasTransparentPixel) {
            // These are packed 32-bit pixels with 8-bit red, green, blue and alpha masks; the
            // 24-bit model below has no alpha mask.
            destColorModel = new DirectColorModel(32, 16711680, '\uff00', 255, -16777216);
         } else {
            destColorModel = new DirectColorModel(24, 16711680, '\uff00', 255);
         }

         // This flag only matters to createFromRaster, which runs only when a new image is built.
         isAlphaPremultiplied = false;
      } else {
         destRaster = dest.getRaster();
         destColorModel = dest.getColorModel();
         isAlphaPremultiplied = dest.isAlphaPremultiplied();
      }

      WritableRaster resampledRaster = resampleRaster(sourceRaster, sourceColorModel, destRaster, destColorModel, scaleX, scaleY);
      if(dest == null) {
         dest = createFromRaster(source, destColorModel, resampledRaster, isAlphaPremultiplied);
      }

      return dest;
   }

   /**
    * Scales sourceRaster into destRaster, or into a new scaled raster in destColorModel when
    * destRaster is null, and returns that raster. Checks run before any pixel is read. The source
    * model must suit the source raster, and the destination model must be a non-null
    * DirectColorModel that suits any given destination raster; otherwise IllegalArgumentException
    * is thrown.
    */
   public static WritableRaster resampleRaster(Raster sourceRaster, ColorModel sourceColorModel, WritableRaster destRaster, ColorModel destColorModel, double xScale, double yScale) {
      WritableRaster intermediateRaster = null;
      if(!sourceColorModel.isCompatibleRaster(sourceRaster)) {
         throw new IllegalArgumentException("LanczosResampleOp:filter:Given color model for the source is not compatible with the source raster.");
      } else if(destColorModel == null) {
         throw new IllegalArgumentException("LanczosResampleOp:filter:Given destination color model may not be null.");
      } else if(!(destColorModel instanceof DirectColorModel)) {
         throw new IllegalArgumentException(new StringBuffer("LanczosResampleOp:filter:Given color model for the destination is not an instance of DirectColorModel. Given color model:'").append(destColorModel.getClass().getName()).append("' is not supported.").toString());
      } else if(destRaster != null && !destColorModel.isCompatibleRaster(destRaster)) {
         throw new IllegalArgumentException("LanczosResampleOp:filter:Given color model for the destination is not compatible for the destination raster.");
      } else {
         int srcWidth = sourceRaster.getWidth();
         int srcHeight = sourceRaster.getHeight();
         if(destRaster == null) {
            // Sizes truncate: a 101-pixel width at scale 0.5 gives 50.
            destRaster = destColorModel.createCompatibleWritableRaster((int)((double)srcWidth * xScale), (int)((double)srcHeight * yScale));
         }

         int destWidth = destRaster.getWidth();
         int destHeight = destRaster.getHeight();
         // When both dimensions change, the horizontal pass goes through a raster of width destWidth and height srcHeight
         if(srcWidth != destWidth && srcHeight != destHeight) {
            intermediateRaster = destColorModel.createCompatibleWritableRaster(destWidth, srcHeight);
         } else {
            // With only one dimension changing, the single pass writes straight into the result.
            intermediateRaster = destRaster;
         }

         // The count comes from the destination model, so hasAlpha follows the destination. A
         // source without alpha then contributes the opaque alpha that getRGB reports.
         int numComponents = destColorModel.getNumComponents();
         float[] destData = new float[numComponents];
         boolean hasAlpha = numComponents > 3;
         int maxContributions = srcWidth > srcHeight?srcWidth:srcHeight;
         // Holds one decoded source row or column, so its length is the larger source dimension.
         // Channels sit at 0 red, 1 green, 2 blue, 3 alpha. The vertical pass refills it with
         // columns of the intermediate raster.
         int[][] intermediateData = new int[maxContributions][4];
         if(srcWidth != destWidth) {
            // Horizontal pass, row by row
            Object rowData = null;
            ContributionRow[] horizRows = getContributions(srcWidth, destWidth);
            ContributionRow row = null;

            for(int y = 0; y < srcHeight; ++y) {
               int colorValue;
               if(hasAlpha) {
                  for(int x = 0; x < srcWidth; ++x) {
                     // getDataElements fills and returns the same rowData object each time, and
                     // getRGB turns it into a default sRGB ARGB int whose bytes are split out
                     // below.
                     rowData = sourceRaster.getDataElements(x, y, rowData);
                     colorValue = sourceColorModel.getRGB(rowData);
                     intermediateData[x][3] = colorValue >> 24 & 255;
                     intermediateData[x][0] = colorValue >> 16 & 255;
                     intermediateData[x][1] = colorValue >> 8 & 255;
                     intermediateData[x][2] = colorValue & 255;
                  }
               } else {
                  for(int x = 0; x < srcWidth; ++x) {
                     rowData = sourceRaster.getDataElements(x, y, rowData);
                     colorValue = sourceColorModel.getRGB(rowData);
                     intermediateData[x][0] = colorValue >> 16 & 255;
                     intermediateData[x][1] = colorValue >> 8 & 255;
                     intermediateData[x][2] = colorValue & 255;
                  }
               }

               // Each output pixel is the weighted sum of its contributing source pixels. For
               // example, when doubling 100 columns to 200, column 5 centres on source 2.5 and
               // sums sources 0 to 5 with weights 0.0243, -0.1351, 0.6079, 0.6079, -0.1351,
               // 0.0243.
               for(int x = 0; x < destWidth; ++x) {
                  row = horizRows[x];
                  if(row.count > 0) {
                     int channelP = row.contributions[0].index;
                     float contrib = row.contributions[0].weight;
                     destData[0] = (float)intermediateData[channelP][0] * contrib;
                     destData[1] = (float)intermediateData[channelP][1] * contrib;
                     destData[2] = (float)intermediateData[channelP][2] * contrib;
                     if(hasAlpha) {
                        destData[3] = (float)intermediateData[channelP][3] * contrib;
                     }

                     for(int k = 1; k < row.count; ++k) {
                        channelP = row.contributions[k].index;
                        contrib = row.contributions[k].weight;
                        destData[0] += (float)intermediateData[channelP][0] * contrib;
                        destData[1] += (float)intermediateData[channelP][1] * contrib;
                        destData[2] += (float)intermediateData[channelP][2] * contrib;
                        if(hasAlpha) {
                           destData[3] += (float)intermediateData[channelP][3] * contrib;
                        }
                     }

                     // Negative lobes can push a sum below 0 or above 255, so each channel is
                     // clamped to the 8-bit range.
                     for(int k = 0; k < numComponents; ++k) {
                        if(destData[k] < 0.0F) {
                           destData[k] = 0.0F;
                        } else if(destData[k] > 255.0F) {
                           destData[k] = 255.0F;
                        }
                     }
                  } else {
                     // A row with no contributions yields an all-zero pixel.
                     for(int k = 0; k < numComponents; ++k) {
                        destData[k] = 0.0F;
                     }
                  }

                  // Written at source row y, so when the vertical pass follows, the intermediate
                  // raster holds destWidth by srcHeight pixels.
                  intermediateRaster.setPixel(x, y, destData);
               }
            }
         } else if(!(sourceColorModel instanceof DirectColorModel) || srcHeight != destHeight) {
            // Same width: resample columns straight from the source into the destination
            Object columnData = null;
            // This branch also runs when both sizes are equal but the source is not a
            // DirectColorModel. getContributions(h, h) then gives weight 1 at the centre and only
            // near-zero side weights, so the pass mainly re-encodes pixels in the destination
            // model.
            ContributionRow[] columnRows = getContributions(srcHeight, destHeight);
            ContributionRow column = null;

            for(int x = 0; x < srcWidth; ++x) {
               int y;
               if(hasAlpha) {
                  for(y = 0; y < srcHeight; ++y) {
                     columnData = sourceRaster.getDataElements(x, y, columnData);
                     int colorValue = sourceColorModel.getRGB(columnData);
                     intermediateData[y][3] = colorValue >> 24 & 255;
                     intermediateData[y][0] = colorValue >> 16 & 255;
                     intermediateData[y][1] = colorValue >> 8 & 255;
                     intermediateData[y][2] = colorValue & 255;
                  }
               } else {
                  for(y = 0; y < srcHeight; ++y) {
                     columnData = sourceRaster.getDataElements(x, y, columnData);
                     int colorValue = sourceColorModel.getRGB(columnData);
                     intermediateData[y][0] = colorValue >> 16 & 255;
                     intermediateData[y][1] = colorValue >> 8 & 255;
                     intermediateData[y][2] = colorValue & 255;
                  }
               }

               for(y = 0; y < destHeight; ++y) {
                  column = columnRows[y];
                  if(column.count > 0) {
                     int index = column.contributions[0].index;
                     float contrib = column.contributions[0].weight;
                     destData[0] = (float)intermediateData[index][0] * contrib;
                     destData[1] = (float)intermediateData[index][1] * contrib;
                     destData[2] = (float)intermediateData[index][2] * contrib;
                     if(hasAlpha) {
                        destData[3] = (float)intermediateData[index][3] * contrib;
                     }

                     for(int k = 1; k < column.count; ++k) {
                        index = column.contributions[k].index;
                        contrib = column.contributions[k].weight;
                        destData[0] += (float)intermediateData[index][0] * contrib;
                        destData[1] += (float)intermediateData[index][1] * contrib;
                        destData[2] += (float)intermediateData[index][2] * contrib;
                        if(hasAlpha) {
                           destData[3] += (float)intermediateData[index][3] * contrib;
                        }
                     }

                     for(int k = 0; k < numComponents; ++k) {
                        if(destData[k] < 0.0F) {
                           destData[k] = 0.0F;
                        } else if(destData[k] > 255.0F) {
                           destData[k] = 255.0F;
                        }
                     }
                  } else {
                     for(int k = 0; k < numComponents; ++k) {
                        destData[k] = 0.0F;
                     }
                  }

                  // The width did not change, so intermediateRaster is destRaster and this writes
                  // the final result.
                  intermediateRaster.setPixel(x, y, destData);
               }
            }

            // Returning here skips the vertical pass below, whose work this branch has already
            // done.
            return destRaster;
         }

         // Reached only after the horizontal pass. When the height is unchanged, that pass has
         // already written into destRaster, since intermediateRaster is destRaster then.
         if(srcHeight != destHeight) {
            // Vertical pass over the intermediate raster
            ContributionRow[] vertRows = getContributions(srcHeight, destHeight);
            float sample = 0.0F;
            // Accumulates one output pixel across all components and is reused for every pixel.
            float[] norm = new float[numComponents];

            for(int x = 0; x < destWidth; ++x) {
               int y;
               // Reads column x as raw band samples, already in the channel order the horizontal
               // pass wrote, so no getRGB decoding is needed.
               for(y = 0; y < srcHeight; ++y) {
                  intermediateRaster.getPixel(x, y, intermediateData[y]);
               }

               for(y = 0; y < destHeight; ++y) {
                  ContributionRow contrib = vertRows[y];
                  int chan = contrib.contributions[0].index;
                  float weight = contrib.contributions[0].weight;
                  int[] channel = intermediateData[chan];

                  for(int k = 0; k < numComponents; ++k) {
                     norm[k] = (float)channel[k] * weight;
                  }

                  int channelCount = contrib.count;

                  for(int k = 1; k < channelCount; ++k) {
                     chan = contrib.contributions[k].index;
                     weight = contrib.contributions[k].weight;
                     channel = intermediateData[chan];

                     for(int l = 0; l < numComponents; ++l) {
                        norm[l] += (float)channel[l] * weight;
                     }
                  }

                  // Clamps to 0..255 for the same reason as the horizontal pass.
                  for(int k = 0; k < numComponents; ++k) {
                     sample = norm[k];
                     if(sample < 0.0F) {
                        sample = 0.0F;
                     } else if(sample > 255.0F) {
                        sample = 255.0F;
                     }

                     norm[k] = sample;
                  }

                  // This writes the final pixel into the raster returned to the caller.
                  destRaster.setPixel(x, y, norm);
               }
            }
         }

         return destRaster;
      }
   }

   /**
    * Builds, or returns from the cache, one ContributionRow per output index for resizing colCount
    * source samples to width samples. Each row lists the source indexes and Lanczos weights that
    * make up that output sample. The whole build runs under the lock, so callers with the same
    * sizes share one array and must not change its rows.
    */
   public static ContributionRow[] getContributions(int colCount, int width) {
      ContributionRow[] rows = null;
      synchronized(contributionCache) {
         Pair key = new Pair(new Integer(colCount), new Integer(width));
         rows = (ContributionRow[])contributionCache.get(key);
         if(rows == null) {
            rows = new ContributionRow[width];

            for(int k = 0; k < rows.length; ++k) {
               rows[k] = new ContributionRow();
            }

            // This is the ratio of output to input length, for example 192 / 640 = 0.3 when
            // shrinking or 200 / 100 = 2 when enlarging. Below 1 selects the widened filter.
            float scale = (float)width / (float)colCount;
            int filterContributionCount;
            float support;
            float weight;
            int k;
            int loopIndex;
            int desc;
            float bufferSum;
            int leftwardTap;
            int rightwardTap;
            int tap;
            int slot;
            if(scale < 1.0F) {
               // Downscaling stretches the filter support by the inverse scale
               support = 3.0F / scale;
               // At scale 0.3 the support is 10, so each row gets (int)(21) = 21 slots.
               filterContributionCount = (int)(support * 2.0F + 1.0F);

               for(loopIndex = 0; loopIndex < width; ++loopIndex) {
                  rows[loopIndex].count = 0;
                  rows[loopIndex].contributions = new Contribution[filterContributionCount];

                  for(desc = 0; desc < filterContributionCount; ++desc) {
                     rows[loopIndex].contributions[desc] = new Contribution();
                  }

                  // This is the output sample's centre in source coordinates, with no half-pixel
                  // offset. At scale 0.3, output 5 centres on 16.67, so taps 6 to 27 are tried and
                  // only 7 to 26 get a non-zero weight.
                  bufferSum = (float)loopIndex / scale;
                  leftwardTap = (int)Math.floor((double)(bufferSum - support));
                  rightwardTap = (int)Math.ceil((double)(bufferSum + support));

                  for(tap = leftwardTap; tap <= rightwardTap; ++tap) {
                     // The distance is shrunk by scale to fit the kernel's 3-unit support. The
                     // weight is multiplied by scale so that the wider set of weights still sums
                     // to about 1.
                     weight = (float)(lanczosWeight((double)((bufferSum - (float)tap) * scale)) * (double)scale);
                     if(weight != 0.0F) {
                        // Taps outside the source are mirrored back inside
                        if(tap < 0) {
                           // Reflects about index 0, so tap -2 reads sample 2.
                           k = -tap;
                        } else if(tap >= colCount) {
                           // Reflects about the last index: with 100 samples, tap 100 reads 99 and
                           // tap 101 reads 98.
                           k = colCount - tap + colCount - 1;
                        } else {
                           k = tap;
                        }

                        slot = rows[loopIndex].count;
                        // A tap that is still outside after one reflection keeps its slot but gets
                        // weight 0 on index 0. This can happen with very short sources; for
                        // example, with 2 samples, tap -3 maps to 3.
                        if(k < 0 || k >= colCount) {
                           weight = 0.0F;
                           k = 0;
                        }

                        // count includes every tap whose kernel weight was non-zero, including
                        // those just zeroed, and tells the passes how many slots to read.
                        ++rows[loopIndex].count;
                        rows[loopIndex].contributions[slot].index = k;
                        rows[loopIndex].contributions[slot].weight = weight;
                     }
                  }
               }
            } else {
               // Upscaling keeps the kernel at its natural width. At most 6 integer taps lie
               // strictly within 3 of a centre, so 7 slots suffice.
               filterContributionCount = 7;

               for(loopIndex = 0; loopIndex < width; ++loopIndex) {
                  rows[loopIndex].count = 0;
                  rows[loopIndex].contributions = new Contribution[filterContributionCount];

                  for(desc = 0; desc < filterContributionCount; ++desc) {
                     rows[loopIndex].contributions[desc] = new Contribution();
                  }

                  // At scale 2, output 5 centres on source 2.5. Taps -1 to 6 are tried, and the
                  // two at distance 3.5 weigh 0.
                  bufferSum = (float)loopIndex / scale;
                  leftwardTap = (int)Math.floor((double)(bufferSum - 3.0F));
                  rightwardTap = (int)Math.ceil((double)(bufferSum + 3.0F));

                  for(tap = leftwardTap; tap <= rightwardTap; ++tap) {
                     // No rescaling is needed here because the plain kernel already sums to about
                     // 1; for example, 0.0243 - 0.1351 + 0.6079, taken twice, gives 0.9942.
                     weight = (float)lanczosWeight((double)(bufferSum - (float)tap));
                     if(weight != 0.0F) {
                        // Taps outside the source are mirrored back inside
                        if(tap < 0) {
                           k = -tap;
                        } else if(tap >= colCount) {
                           k = colCount - tap + colCount - 1;
                        } else {
                           k = tap;
                        }

                        slot = rows[loopIndex].count;
                        if(k < 0 || k >= colCount) {
                           weight = 0.0F;
                           k = 0;
                        }

                        ++rows[loopIndex].count;
                        rows[loopIndex].contributions[slot].index = k;
                        rows[loopIndex].contributions[slot].weight = weight;
                     }
                  }
               }
            }

            // The array is stored only after every row is filled and while the lock is still held,
            // so no caller sees a half-built array.
            contributionCache.put(key, rows);
         }

         return rows;
      }
   }

   /**
    * Uses the constructor's colour models, so they must be set before this is called, and the
    * destination one must be a DirectColorModel.
    */
   public WritableRaster filter(Raster raster, WritableRaster dest) {
      return resampleRaster(raster, this.sourceModel, dest, this.destModel, scaleX, scaleY);
   }
}
