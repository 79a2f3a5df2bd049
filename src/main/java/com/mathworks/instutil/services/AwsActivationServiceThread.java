/*
 * Holds the ActivationService that subclasses call from run(). Otherwise it behaves like
 * BaseAwsServiceThread, always in the foreground.
 */
package com.mathworks.instutil.services;

import com.mathworks.mlwebservices.ActivationService;

// base for service threads that require an ActivationService object
abstract class AwsActivationServiceThread<T> extends BaseAwsServiceThread<T>
{
    private ActivationService vservice;
    
    AwsActivationServiceThread(ServiceThreadView view, ActivationService vservice, String titleKey, String messageKey)
    {
        super(view, titleKey, messageKey);
        this.vservice = vservice;
    }
    
    ActivationService getActivationService()
    {
        return vservice;
    }
}
