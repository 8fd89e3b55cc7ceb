package com.huawei.wallet.usercenter.main.life.model.weather;

public class LifeWeatherConditionBean {
    private int temperature;
    private int cnweatherId;
    private int minTemp;
    private int maxTemp;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getCnweatherId() {
        return cnweatherId;
    }

    public void setCnweatherId(int cnweatherId) {
        this.cnweatherId = cnweatherId;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }
}
