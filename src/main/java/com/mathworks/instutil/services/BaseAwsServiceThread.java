/*
 * Turns an MWAResponse into SUCCESS or FAIL and shows errors to the user along the way. The
 * constructor always passes background false, so every subclass shows the progress dialog and
 * connection errors.
 */
package com.mathworks.instutil.services;

import com.mathworks.internal.mwaws.client.v5.ArrayOfMWMessage;
import com.mathworks.internal.mwaws.client.v5.MWAResponse;
import com.mathworks.internal.mwaws.client.v5.MWMessage;

// base for service threads whose web service calls return an MWAResponse;
// handles the processResponse method for them
abstract class BaseAwsServiceThread<T> extends AbstractServiceThread<T>
{
    BaseAwsServiceThread(ServiceThreadView view, String titleKey, String messageKey)
    {
        super(view, titleKey, messageKey, false);
    }

    /**
     * Show errors if there are any
     * 
     * @param response
     */
    ServiceThreadState processResponse(MWAResponse response)
    {
        boolean errorsShown = false;
        
        // A null message array or a null message list is skipped without error.
        ArrayOfMWMessage arrayOfMessages = response.getMessages();
        if (arrayOfMessages != null)
        {
            MWMessage[] messages = arrayOfMessages.getMessage();
            
            if (messages != null)
            {
                // Show any errors...
                for (MWMessage message : messages)
                {
                    int severity = message.getSeverity();
                    final int ACTION_REQUIRED = 2;
                    
                    // Severities 0 and 1 are shown as errors; 2 and above are not displayed.
                    if (severity < ACTION_REQUIRED)
                    {
                        errorsShown = true;
                        showError(message);
                    }
                }
            }
        }
        
        int result = response.getResult();
        
        // A generic message keeps a nonzero result from failing silently. For example, result 5
        // with only a severity 2 message shows one unknown error with code 5 and returns FAIL.
        // Result 0 with a severity 0 message shows that error yet still returns SUCCESS.
        if (!errorsShown && (result != 0))
        {
            String unknownErrorTemplate = getView().intlString("error.unknown");
            MWMessage unknownErrorMessage = new MWMessage();
            unknownErrorMessage.setCode(result);
            unknownErrorMessage.setDescription(unknownErrorTemplate);
            unknownErrorMessage.setSeverity(0);
            showError(unknownErrorMessage);
        }
        
        return result == 0 ? ServiceThreadState.SUCCESS : ServiceThreadState.FAIL;
    }

}
