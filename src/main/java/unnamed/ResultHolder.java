package unnamed;

/** A result that may carry its details. */
public class ResultHolder {
    public final ResultInfo info;

    public ResultHolder(ResultInfo info) {
        this.info = info;
    }

    public ResultInfo getInfo() {
        return info;
    }
}
