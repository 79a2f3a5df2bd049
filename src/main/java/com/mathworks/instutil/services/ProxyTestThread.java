/*
 * Runs the view's proxy tester synchronously on this thread, maps its outcome to SUCCESS or FAIL
 * and then calls finish; there is no cancellation check, so finish follows every run that returns
 * normally.
 */
package com.mathworks.instutil.services;

class ProxyTestThread extends AbstractServiceThread<Object>
    {
        private ProxyTester proxyTester;

        ProxyTestThread(ServiceThreadView view)
        {
            super(view, "dialog.title", "dialog.proxy", false);
            // The tester is fetched once here, so later changes to the view's tester do not affect
            // this thread.
            proxyTester = view.getProxyTester();
        }

        @Override
        public void run()
        {
            proxyTester.run();
            if (proxyTester.isSuccess()) {
                setStatus(ServiceThreadState.SUCCESS);
            }
            else {
                setStatus(ServiceThreadState.FAIL);
            }
            finish();
        }
    }
