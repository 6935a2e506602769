package com.selvetra.smartlabel.communication;

/**
 * This class is used to throw user defined io exceptions.
 */
public class ScaleIOException extends Exception
{
    /**
     * Carries a message that callers may show to the user.
     */
    public ScaleIOException(String message)
    {
        super(message);
    }

    public ScaleIOException()
    {
    }
}
