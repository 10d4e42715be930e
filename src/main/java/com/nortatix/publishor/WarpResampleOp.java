package com.nortatix.publishor;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * A resampler which warp rescales {@link BufferedImage BufferedImages}
 * guided by a mask image.
 */
public class WarpResampleOp
	extends LanczosResampler
{
   // These sets the assumed mid point for adjying pixel samples.
   private static float upperDivisor = 126f;
   private static float lowerDivisor = 126f - 0f;
   
   private static float upperOffset = 125f;
   private static float lowerOffset = 0f;

   private static boolean debugDump = false;
   private static int dumpCounter = 0;

   static
   {
      try
      {
         // Reads the WarpResampleOp.debug system property. A SecurityException is caught so that
         // the class still loads with dumping off.
         debugDump = Boolean.getBoolean("WarpResampleOp.debug");
      }
      catch (Throwable t)
      {
      }
   }

   /**
    * Instantiates a rescale filter.
    * 
    * @param sx Horizontal rescale fraction.
    * @param sy Vertical rescale fraction.
    * @param hints Rendering hints.
    */
   public WarpResampleOp
      (
      double sx,
      double sy,
      Map hints
      )
   {
      super(sx, sy, hints, null, null);
   }
   
   /**
    * Two-pass warp: rows go first into a work image that keeps the source height, then columns go
    * into dst. Mask pixels with more weight are recorded several times in contribs, so they take
    * up more of the output. The mask is read at source coordinates, so it must be at least as
    * large as the source.
    */
   public static BufferedImage warp
      (
      BufferedImage source,
      // if given, used as destination
      BufferedImage dst,
      // use this as weighting mask, the largest mask sample among
      // the contributing pixels is taken
      BufferedImage mask,
      double hSampleRate,
      double vSampleRate
      )
   {    
      // Otherwise the size of the given dst sets the output size.
      if (dst==null)
      {
         // set filtered dimensions from given factors
         dst = scaleImage(source, (ColorModel) null, hSampleRate, vSampleRate);
      }
      
      int sourceWidth = source.getWidth();
      int sourceHeight = source.getHeight();
      int sampledWidth = dst.getWidth();
      int sampledHeight = dst.getHeight();
      
      // A vertical factor of 1.0 keeps the source height for the first pass.
      BufferedImage work = 
         scaleImage(source, (ColorModel) null, hSampleRate, 1.0);
      BufferedImage workMask = 
         scaleImage(mask, (ColorModel) null, hSampleRate, 1.0);

      WritableRaster sourceRaster = source.getRaster();
      WritableRaster maskRaster = mask.getRaster();
      WritableRaster workRaster = work.getRaster();
      WritableRaster workMaskRaster = workMask.getRaster();
      WritableRaster destinationRaster = dst.getRaster();
      
      int sourceColorBands = sourceRaster.getNumBands();
      int maskColorBands = maskRaster.getNumBands();
      
      SampleModel sourceSampleModel =  sourceRaster.getSampleModel();
      SampleModel maskSampleModel =  maskRaster.getSampleModel();
      
      int [] sourceSampleSizes = sourceSampleModel.getSampleSize();
      int [] maskSampleSizes = maskSampleModel.getSampleSize();
      int [] sourceMaxSamples = new int[sourceColorBands];
      int [] maskMaxSamples = new int[maskColorBands];
      // Largest value for an n-bit band, e.g. 8 bits gives 255; results are clipped to 0..max.
      for (int i = 0; i < sourceColorBands; ++i)
      {
         // set mask value for 1s bits
         sourceMaxSamples[i] = (1 << sourceSampleSizes[i]) - 1;
      }
      for (int i = 0; i < maskColorBands; ++i)
      {
         // set mask value for 1s bits
         maskMaxSamples[i] = (1 << maskSampleSizes[i]) - 1;
      }

      // For mask samples up to 255 each weight is at most 5, so a line of n pixels records at most
      // 5n indices, within this bound.
      int contribs[] = new int[10 * Math.max(sourceWidth, sourceHeight)];
      
      // Warp sample horizontally.
      for (int y = 0; y < sourceHeight; ++y)
      {
         int x;
         int contribCount = warpContributions(maskRaster, 0, y, sourceWidth, 1, 0,
            contribs);
         // Contribution indices point into contribs, which maps each of them back to a real source
         // position.
         ContributionRow[] contribRows = getContributions(contribCount, sampledWidth);

         // Apply factors to source pixels.
         for (x = 0; x < sampledWidth; ++x)
         {
            for (int band = 0; band < sourceColorBands; ++band)
            {
               // Accumulate contributions from pixels residing in our
               // target x.
               double sampleValue = 0f;
               for (int i = 0, len = contribRows[x].count; i < len; ++i)
               {
                  int sourcePixelX = contribRows[x].contributions[i].index;
                  double lanczosFactor = contribRows[x].contributions[i].weight;
                  sampleValue +=
                     sourceRaster.getSampleDouble(contribs[sourcePixelX], y, band) * lanczosFactor;
               }
               // Clip and write resampled value to sampled pixel location.
               if (sampleValue < 0)
               {
                  sampleValue = 0;
               }
               else if (sampleValue > sourceMaxSamples[band])
               {
                  sampleValue = sourceMaxSamples[band];
               }
               workRaster.setSample(x, y, band, sampleValue);
            }

            // The mask is reduced by taking the maximum, not a weighted sum, so edge markings
            // survive into workMask, which drives the vertical pass.
            for (int maskBand = 0; maskBand < maskColorBands; ++maskBand)
            {
               // Accumulate contributions from pixels residing in our
               // target x. Always take the largest value in the anti-aliasing
               // mask.
               int maskSample = 0;
               for (int i = 0, len = contribRows[x].count; i < len; ++i)
               {
                  int sourcePixelX = contribRows[x].contributions[i].index;
                  int currentSample = 
                     maskRaster.getSample(contribs[sourcePixelX], y, maskBand); 
                  if (currentSample > maskSample)
                  {
                     maskSample = currentSample;
                  }
               }
               // Clip and write resampled value to sampled pixel location.
               if (maskSample < 0)
               {
                  maskSample = 0;
               }
               else if (maskSample > maskMaxSamples[maskBand])
               {
                  maskSample = maskMaxSamples[maskBand];
               }               
               workMaskRaster.setSample(x, y, maskBand, maskSample);
            }
         }
      }

      // Dumps both work images as PNG files to the temp directory, numbered by a static counter.
      // Failures are only printed.
      boolean saveRasters = debugDump;
      if (saveRasters)
      {
         try
         {
            // dump a png  for comparisan
            File workRasterFile = new File("/tmp/workRaster" + dumpCounter + ".png");
            OutputStream workRasterStream = new FileOutputStream(workRasterFile);
            ImageLoader.writeImage(work, "image/png", null, workRasterStream); 
            workRasterStream.close();

            File workMaskFile = new File("/tmp/workMask" + dumpCounter + ".png");
            OutputStream workMaskStream = new FileOutputStream(workMaskFile);
            ImageLoader.writeImage(workMask, "image/png", null, workMaskStream); 
            workMaskStream.close();

            ++dumpCounter;
         }
         catch (Throwable t)
         {
            t.printStackTrace();
         }
      }

      // Warp sample vertically.
      for (int x = 0; x < sampledWidth; ++x)
      {
         int y;
         // Column weights come from workMask, which already has the sampled width, while rows
         // still run over the full source height.
         int contribCount = warpContributions(workMaskRaster, x, 0, sourceHeight, 0, 1,
            contribs);
         ContributionRow[] contribRows = getContributions(contribCount, sampledHeight);
         for (y = 0; y < sampledHeight; ++y)
         {  
            for (int band = 0; band < sourceColorBands; ++band)
            {
               // Accumulate contributions from pixels residing in our
               // target y.
               double sampleValue = 0f;
               for (int i = 0, len = contribRows[y].count; i < len; ++i)
               {
                  int sourcePixelY = contribRows[y].contributions[i].index;
                  double lanczosFactor = contribRows[y].contributions[i].weight;
                  sampleValue +=
                     workRaster.getSampleDouble(x, contribs[sourcePixelY], band) * lanczosFactor;
               }

               // Clip and write resampled value to sampled pixel location.
               if (sampleValue < 0)
               {
                  sampleValue = 0;
               }
               else if (sampleValue > sourceMaxSamples[band])
               {
                  sampleValue = sourceMaxSamples[band];
               }
               destinationRaster.setSample(x, y, band, sampleValue);
            }
         }
      }
      
      return dst;
   }
   
   // Weight of a single mask sample; samples on the leading edge of the
   // mask get a larger weight.
   private static float sampleWeight(int i,
      int currentSample, int deltax, int deltay)
   { 
      // Weight is never below 1. Samples from 251 up add 1 per step, so 255 gives 5. Samples from
      // 126 to 250 add only in the vertical pass: 250 gives 1 + 125 * 4 / 126, about 4.97. Samples
      // from 1 to 125 add only in the horizontal pass: 63 gives 3.
      if (currentSample >= 251)
      {
         // Return at least 1 in order for the out stroke in each sample
         // to be processed.
         return 1f + (currentSample - 251);
      }
      else if (currentSample >= 126)
      {
         // Return more sample weight for samples on the leading edge
         // of a mask.
         if (deltay > 0)
         {
            return 1f + (currentSample - upperOffset) * 4f / upperDivisor;
         }
         return 1f;
      }
      else if (currentSample >= 1)
      {
         // Return more sample weight for samples on the leading edge
         // of a mask.
         if (deltax > 0) 
         {
            return 1f + (currentSample - lowerOffset) * 4f / lowerDivisor;
         }
         return 1f;
      }
      else
      {
         return 1f;
      }
   }

   // Records each sample index once per whole unit of accumulated weight
   // and returns the number of recorded indices.
   private static int warpContributions(WritableRaster raster,
      int xpos, int ypos, int length, int deltax, int deltay,
      int boolResult[])
   {
      // Only band 0 is read. Each index is recorded once per whole unit of accumulated weight,
      // carrying the remainder forward, so weights 1, 2.5, 1 give 0, 1, 1, 2.
      int count = 0;
      float accumulation = 0f;
      for (int i = 0; i < length; ++i, xpos += deltax, ypos += deltay)
      {
         int currentSample = raster.getSample(xpos, ypos, 0);
         float weight =
            sampleWeight(i, currentSample, deltax, deltay);

         accumulation += weight;

         while (accumulation >= 1f)
         {
            boolResult[count++] = i;
            accumulation -= 1f;
         }
      }
      return count;
   }
}
