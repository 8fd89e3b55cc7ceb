package com.huawei.hvi.ability.component.init;

/**
 * Ability Initialize status
 */
public class AbilityInitStatus {
    /** context initialize status */
    private boolean contextInit;

    /** network initialize status */
    private boolean networkInit;

    /** logger initialize status */
    private boolean loggerInit;

    /** third logger initialize status */
    private boolean thirdLoggerInit;

    /** AES encrypter initialize status */
    private boolean aesEncrypterInit;

    /** DB config initialize status */
    private boolean dbConfInit;

    /** Rest client initialize status */
    private boolean restClientInit;

    /**
     * trigger context init
     */
    public void triggerContextInit() {
        contextInit = true;
    }

    /**
     * get context init status
     *
     * @return context init status,true is init,false is not init
     */
    public boolean isContextInit() {
        return contextInit;
    }

    /**
     * trigger network init
     */
    public void triggerNetworkInit() {
        networkInit = true;
    }

    /**
     * get network init status
     *
     * @return network init status,true is init,false is not init
     */
    public boolean isNetworkInit() {
        return networkInit;
    }

    /**
     * trigger logger init
     */
    public void triggerLoggerInit() {
        loggerInit = true;
    }

    /**
     * get logger init status
     *
     * @return logger init status,true is init,false is not init
     */
    public boolean isLoggerInit() {
        return loggerInit;
    }

    /**
     * trigger third logger init
     */
    public void triggerThirdLoggerInit() {
        thirdLoggerInit = true;
    }

    /**
     * get third logger init status
     *
     * @return third logger init status,true is init,false is not init
     */
    public boolean isThirdLoggerInit() {
        return thirdLoggerInit;
    }

    /**
     * trigger aes encrypt init
     */
    public void triggerAESEncrypterInit() {
        aesEncrypterInit = true;
    }

    /**
     * get aes encrypt status
     *
     * @return aes encrypt status,true is init,false is not init
     */
    public boolean isAESEncrypterInit() {
        return aesEncrypterInit;
    }

    /**
     * get dbconf init status
     *
     * @return dbconf init status,true is init,false is not init
     */
    public boolean isDBConfInit() {
        return dbConfInit;
    }

    /**
     * trigger dbconf init
     */
    public void triggerDBConfInit() {
        dbConfInit = true;
    }

    /**
     * get restclient init status
     *
     * @return restclient init status,true is init,false is not init
     */
    public boolean isRestClientInit() {
        return restClientInit;
    }

    /**
     * trigger restclient init
     */
    public void triggerRestClientInit() {
        restClientInit = true;
    }
}
