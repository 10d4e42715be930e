package com.nortatix.publishor;

import com.nortatix.core.NotFoundException;

import java.io.IOException;

/**
 * The names of the files a parser writes besides its main output (images,
 * pages): base name, sub path and root folder.
 */
public interface OutputNaming
{
    /** The base name of the files written. */
    public String getOutputBaseName();

    /** The sub path, relative to the root, the files go to. */
    public String getOutputSubPath();

    /** The prefix of the path of the files written. */
    public String getOutputPathPrefix() throws IOException, SecurityException;

    /** The root folder of the output. */
    public String getOutputRoot();

    /** The file name for the given name and suffix. */
    public String buildOutputFileName(String name, String suffix)
        throws IOException, NotFoundException;

    /** The file extension an image with the given name is written with. */
    public String getImageExtension(String name);
}
