package com.selnenia.presidency;

/**
 * The president's roles and authorities under the constitution.
 */
public class RolesAndAuthoritiesActivity extends ContentPageActivity
{
    public RolesAndAuthoritiesActivity()
    {
        super("roles_and_authorities", R.string.title_roles_and_authorities, R.string.screen_roles_and_authorities);
    }
}
